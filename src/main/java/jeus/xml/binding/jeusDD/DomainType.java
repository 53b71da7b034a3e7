/*
 * Holds one optional deployed-applications wrapper. Unlike the lazy list getters of the
 * application types, getDeployedApplications never creates the wrapper: it returns null until
 * setDeployedApplications is called, and isSetDeployedApplications reports exactly that state.
 * Equality and hash delegate to the wrapper with null handling, so two fresh DomainType objects
 * are equal, while one holding an empty wrapper differs from one holding none.
 */
package jeus.xml.binding.jeusDD;

import java.io.Serializable;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The part of the domain configuration (domain.xml) that this library reads.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "domainType", propOrder = {
    "deployedApplications"
})
public class DomainType implements Serializable {

    private final static long serialVersionUID = 1L;
    @XmlElement(name = "deployed-applications")
    protected DeployedApplicationsType deployedApplications;

    public DeployedApplicationsType getDeployedApplications() {
        return deployedApplications;
    }

    public void setDeployedApplications(DeployedApplicationsType value) {
        this.deployedApplications = value;
    }

    public boolean isSetDeployedApplications() {
        return (this.deployedApplications != null);
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof DomainType)) {
            return false;
        }
        DomainType that = (DomainType) object;
        return Objects.equals(deployedApplications, that.deployedApplications);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(deployedApplications);
    }
}
