/*
 * JAXB-bound record of one deployed application: a required id, a path, target-server and
 * target-cluster name lists, and a nullable all-servers flag, in that XML order. The two lists are
 * created on first get and have no setters, so callers change targets by mutating the returned
 * list. equals and hashCode cover all five fields and reach the lists through their getters, so a
 * never-touched null list counts as equal to an empty one. A comparison can allocate those lists
 * as a side effect.
 */
package jeus.xml.binding.jeusDD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deployedApplicationType", propOrder = {
    "id",
    "path",
    "targetServer",
    "targetCluster",
    "targetAllServers"
})
public class DeployedApplicationType implements Serializable {

    private final static long serialVersionUID = 1L;
    @XmlElement(required = true)
    protected String id;
    protected String path;
    @XmlElement(name = "target-server")
    protected List<String> targetServer;
    @XmlElement(name = "target-cluster")
    protected List<String> targetCluster;
    @XmlElement(name = "target-all-servers")
    protected Boolean targetAllServers;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public List<String> getTargetServer() {
        if (targetServer == null) {
            targetServer = new ArrayList<String>();
        }
        return this.targetServer;
    }

    public List<String> getTargetCluster() {
        if (targetCluster == null) {
            targetCluster = new ArrayList<String>();
        }
        return this.targetCluster;
    }

    public Boolean getTargetAllServers() {
        return targetAllServers;
    }

    public void setTargetAllServers(Boolean value) {
        this.targetAllServers = value;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof DeployedApplicationType)) {
            return false;
        }
        DeployedApplicationType that = (DeployedApplicationType) object;
        // id, path and the flag use Objects.equals, so null matches null. The flag is compared as
        // a Boolean, so null and FALSE differ here even though ConfigUtil.valueOf treats them
        // alike.
        return Objects.equals(id, that.id) && Objects.equals(path, that.path)
                && getTargetServer().equals(that.getTargetServer())
                && getTargetCluster().equals(that.getTargetCluster())
                && Objects.equals(targetAllServers, that.targetAllServers);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, path, getTargetServer(), getTargetCluster(), targetAllServers);
    }
}
