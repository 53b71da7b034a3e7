/*
 * JAXB type dedicatedPoolType with field access and no fields, so it binds an element without
 * content. It keeps Object's identity equals.
 */
package jeus.xml.binding.jeusDD;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dedicatedPoolType")
public class DedicatedPoolType implements Serializable {

    private final static long serialVersionUID = 1L;
}
