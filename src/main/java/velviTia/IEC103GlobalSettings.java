/*
 * Holds binary partial configurations, one byte array per IED, in separate client and server lists
 * that the module fills during file generation and then writes out as a list size followed by
 * every array in insertion order. The save method writes an empty element, and load reads nothing.
 */
package velviTia;

import enode.common.interfac.IENodeModuleGlobalSettings;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class IEC103GlobalSettings implements IENodeModuleGlobalSettings
{
	private final ArrayList<byte[]> clientPartials;
	private final ArrayList<byte[]> serverPartials;
	
	public IEC103GlobalSettings()
	{
		this.clientPartials = new ArrayList<>();
		this.serverPartials = new ArrayList<>();
	}
	
	//Inherited methods
	@Override
	public Element saveToXMLElement(Document document)
	{
		Element save = document.createElement("save");
		return save;
	}

	@Override
	public void loadFromXMLElement(Element load)
	{
		//Nothing is loaded for the global settings
	}
	
	//Other methods
	public void clearPartialConfigurations()
	{
		// Must run before partials are added, or arrays from an earlier generation are written
		// again.
		this.clientPartials.clear();
		this.serverPartials.clear();
	}
	public void addClientPartial(byte[] clientPartial)
	{
		this.clientPartials.add(clientPartial);
	}
	public ArrayList<byte[]> getClientPartials()
	{
		return this.clientPartials;
	}
	public void addServerPartial(byte[] serverPartial)
	{
		this.serverPartials.add(serverPartial);
	}
	public ArrayList<byte[]> getServerPartials()
	{
		return this.serverPartials;
	}
	
}
