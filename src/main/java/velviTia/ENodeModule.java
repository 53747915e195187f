/*
 * Adds no members, so it behaves exactly like ENodeModuleIEC103.
 */
package velviTia;

import enode.iec103.ENodeModuleIEC103;

public class ENodeModule extends ENodeModuleIEC103
{
	
}
