// Stand-in for the host platform: a PropertyChangeSupport that sends no event when old and new values are equal, both null included.
package enode.common.generic;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.util.Objects;

public class ENodePropertyChangeSupport extends PropertyChangeSupport {

    public ENodePropertyChangeSupport(Object sourceBean) {
        super(sourceBean);
    }

    @Override
    public void firePropertyChange(PropertyChangeEvent event) {
        if (!Objects.equals(event.getOldValue(), event.getNewValue())) {
            super.firePropertyChange(event);
        }
    }
}
