/*
 * Loads card type definitions from an XML asset into a map keyed by each item's typeid text, which
 * the getters then read. Each loadConfig call empties the map first, so after a failed load the
 * map is either empty or holds only the items parsed before the failure.
 */
package cards;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CardConfigLoader
{
	// vars
	private Map<String, CardConfig> configs;
	private Document document;
	private Context context;
	
	public CardConfigLoader(Context c)
	{
		configs = new HashMap<String, CardConfig>();
		context = c;
	}
	
	public int getCount()
	{
		return configs.size();
	}
	
	public CardConfig getConfig(String strID)
	{
		return configs.get(strID);
	}
	
	/**
	 * Returns the map's live key view, so it follows later loads, and removing a key from it
	 * removes that config.
	 */
	public Set<String> getTypeIds()
	{
		return configs.keySet();
	}
	/**
	 * Returns false if the root element is not named ocrcard (in any letter case), or if opening,
	 * parsing or any item fails; a missing attribute throws on getNodeValue and lands in the
	 * catch.
	 */
	public boolean loadConfig(String path)
	{
		try
		{
			InputStream inf = context.getResources().getAssets().open(path);
			try
			{
			configs.clear();
			DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.parse(inf);
			Element root = document.getDocumentElement();
			if (root.getNodeName().compareToIgnoreCase("ocrcard") != 0)
				return false;
			NodeList children = root.getChildNodes();
			// Only children named item are read; whitespace text and comment nodes fail the name
			// test and are skipped.
			for (int j = 0; j < children.getLength(); ++j)
			{
				Node n = children.item(j);
				if (n.getNodeName().compareToIgnoreCase("item") == 0)
				{
					NamedNodeMap attrs = n.getAttributes();
					CardConfig cardinfo = new CardConfig();
					cardinfo.cardType = Integer.parseInt(attrs.getNamedItem("typeid").getNodeValue());
					cardinfo.name = attrs.getNamedItem("typename").getNodeValue();
					cardinfo.outputWidth = Integer.parseInt(attrs.getNamedItem("stdw").getNodeValue());
					cardinfo.outputHeight = Integer.parseInt(attrs.getNamedItem("stdh").getNodeValue());
					cardinfo.camDir = Integer.parseInt(attrs.getNamedItem("camdir").getNodeValue());
					// The cast makes this a float division, so stdw 856 and stdh 540 give about
					// 0.631; a stdw of 0 yields infinity or NaN, not an exception.
					cardinfo.ratio = (float)cardinfo.outputHeight/cardinfo.outputWidth;
					cardinfo.aspectRatio = Float.parseFloat(attrs.getNamedItem("aspect").getNodeValue());
					cardinfo.horSlop = Float.parseFloat(attrs.getNamedItem("fhorslop").getNodeValue());
					cardinfo.verSlop = Float.parseFloat(attrs.getNamedItem("fverslop").getNodeValue());
					// Keyed by the raw text, so "01" is stored under "01" though cardType is 1, and
					// a repeated typeid replaces the earlier entry.
					String strID = attrs.getNamedItem("typeid").getNodeValue();
					configs.put(strID, cardinfo);
				}
			}
			}
			finally
			{
				// Once the open succeeds, this runs on every exit path, including the early return
				// and thrown exceptions.
				inf.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}		
		return true;
	}
}
