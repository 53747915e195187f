// Stand-in for the host platform: the host's side of saving and loading a module's data points (the host implements it).
package enode.common.interfac;

import enode.common.datapoint.AENodeDataPoint;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IENodeModuleConfigurer {

    /** Writes the point into element and returns it. */
    Element saveDataPoint(AENodeDataPoint point, Document document, Element element);

    /** Rebuilds a point saved by saveDataPoint, owned by ownerModule. */
    AENodeDataPoint loadDataPointSkeleton(Element element, IENodeModule ownerModule);
}
