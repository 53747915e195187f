package velviTia;

import enode.common.interfac.IENodeModuleRestrictions;

/**
 * The module's default restrictions; nothing in the module reads them, so they hold nothing.
 */
public class UserRestrictions implements IENodeModuleRestrictions
{
	
}
