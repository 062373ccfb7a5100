/*
 * Holds one recognised card: its type name, page type, the list of recognised text items and the
 * image they came from. loadFromXml fills the object from an XML reply whose root is CARD, whose
 * CONTENT children hold OCRItem elements, and whose item attributes become RecoItem fields. The
 * type name comes from the attached CardConfig, so config must be set first. Otherwise the call
 * fails and returns false. The object is Parcelable so it can travel in an Intent, but the bitmap
 * is not written to the parcel.
 */
package cards;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CardInfo  implements Parcelable 
{
	private static final String TAG = "CardInfo";
	public CardConfig config;
	public String cardType;
	public int pageType;
	public ArrayList<RecoItem> recoItems = new ArrayList<RecoItem>(); 
	public Bitmap bitmap; 
	
	public CardInfo(){}
	public CardInfo(CardConfig cardCfg) {
		this.config = cardCfg;
	}

	/**
	 * Any parse error, missing attribute (getNamedItem returns null) or non-numeric number is
	 * caught and yields false. Fields already assigned before the failure keep their new values.
	 */
	public boolean loadFromXml(String strXml, Bitmap recoBmp) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder db = factory.newDocumentBuilder();
			// The string is turned into GBK-encoded bytes before parsing, so the parser reads it
			// as GBK.
			ByteArrayInputStream arrayIs = new ByteArrayInputStream(strXml
					.getBytes("gbk"));
			org.w3c.dom.Document document = db.parse(arrayIs);
			Element rootElt = document.getDocumentElement();
			if (rootElt.getNodeName().compareToIgnoreCase("CARD") != 0)
				return false;
			
			// the card type id attribute must be present, its value is not used
			rootElt.getAttributes().getNamedItem("cardtypeid").getNodeValue();
			String strPageType = rootElt.getAttributes().getNamedItem("pagetype").getNodeValue();
			
			this.cardType = this.config.name;
			this.pageType = Integer.valueOf(strPageType);
			
			NodeList cardNodes = rootElt.getChildNodes();
			// A CARD element with no child nodes at all counts as a failed load.
			if (cardNodes.getLength() < 1)
				return false;
			for (int x = 0; x < cardNodes.getLength(); x++) {
				Node nodeContent = cardNodes.item(x);
				if (nodeContent.getNodeName().compareToIgnoreCase("CONTENT") != 0)
					continue;
				
				// The list is cleared for each CONTENT element, so with several CONTENT blocks
				// only the items of the last one remain.
				this.recoItems.clear();
				NodeList children = nodeContent.getChildNodes();
				for(int y=0; y<children.getLength(); y++)
				{
					Node child = children.item(y);
					if (child.getNodeName().compareToIgnoreCase("OCRItem") != 0)
						continue;
									
					RecoItem item = new RecoItem();
					String strItemId = child.getAttributes().getNamedItem("ItemID").getNodeValue();
					item.itemId = Integer.valueOf(strItemId);
					String strKeyWord = child.getAttributes().getNamedItem("KeyWord").getNodeValue();
					item.keyWord = strKeyWord;
					String strOcrText = child.getAttributes().getNamedItem("OCRText").getNodeValue();
					item.ocrText = strOcrText;					
					String strRect = child.getAttributes().getNamedItem("rect").getNodeValue();
					item.rect = strRect;
					
					this.recoItems.add(item);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Reached only after a successful parse: the previous bitmap is recycled and the object
		// takes over recoBmp. On failure the old bitmap stays untouched.
		if(this.bitmap != null)
			this.bitmap.recycle();
		this.bitmap = recoBmp;
		
		return true;
	}
	
	public String toString() {
		String strDesc = "CardType:" + this.cardType + ", PageType:" + this.pageType
				+ "\nItemCount:" + this.recoItems.size() + "\n";
		for(RecoItem item : this.recoItems) {
			strDesc += "ItemID:" + item.itemId + ", KeyWord:" + item.keyWord + ", OCRText:" + item.ocrText + "\n";			
		}
		
		return strDesc;		
	}
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The write order must match the read order in the private Parcel constructor. The bitmap is
	 * not written, so an unparcelled copy has a null bitmap.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.cardType);
		dest.writeInt(this.pageType);
		dest.writeList(this.recoItems);
		dest.writeParcelable(this.config, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);		
	}
	
	public static final Parcelable.Creator<CardInfo> CREATOR = new Parcelable.Creator<CardInfo>() {
		@Override
		public CardInfo createFromParcel(Parcel source) {
			return new CardInfo(source);
		}
		@Override
		public CardInfo[] newArray(int size) {
			return new CardInfo[size];
		}
	}; 
	
	/**
	 * Reads fields in the same order writeToParcel wrote them. RecoItem's class loader is used so
	 * the list elements can be rebuilt.
	 */
	private CardInfo(Parcel source) {
		this.cardType =  source.readString();
		this.pageType = source.readInt();
		this.recoItems = source.readArrayList(RecoItem.class.getClassLoader());
		this.config = (CardConfig) source.readParcelable(CardConfig.class.getClassLoader());	 
	}
}
