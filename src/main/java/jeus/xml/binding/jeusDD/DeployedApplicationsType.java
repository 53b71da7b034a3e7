/*
 * JAXB wrapper around the ordered list of deployed-application elements, created on first get and
 * changed only by mutating that list. Equality is list equality, so two wrappers are equal only
 * when their applications are pairwise equal in the same order. Reordering alone makes them
 * differ, and an untouched null list equals an empty one.
 */
package jeus.xml.binding.jeusDD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deployedApplicationsType", propOrder = {
    "deployedApplication"
})
public class DeployedApplicationsType implements Serializable {

    private final static long serialVersionUID = 1L;
    @XmlElement(name = "deployed-application")
    protected List<DeployedApplicationType> deployedApplication;

    public List<DeployedApplicationType> getDeployedApplication() {
        if (deployedApplication == null) {
            deployedApplication = new ArrayList<DeployedApplicationType>();
        }
        return this.deployedApplication;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof DeployedApplicationsType)) {
            return false;
        }
        DeployedApplicationsType that = (DeployedApplicationsType) object;
        return getDeployedApplication().equals(that.getDeployedApplication());
    }

    @Override
    public int hashCode() {
        return getDeployedApplication().hashCode();
    }
}
