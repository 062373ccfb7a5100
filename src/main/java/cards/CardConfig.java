package cards;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One card type of assets/cardtype.xml: its id and name, its standard size (the size of the image the
 * engine returns), camera direction, aspect and slopes.
 */
public class CardConfig implements Parcelable {

    public int cardType;
    public String name;
    public int outputWidth;
    public int outputHeight;
    public int camDir;
    /** stdHeight / stdWidth, for showing the card image. */
    public float ratio;
    /** The guide box's side ratio. */
    public float aspectRatio;
    public float horSlop;
    public float verSlop;

    public CardConfig() {
    }

    private CardConfig(Parcel in) {
        cardType = in.readInt();
        name = in.readString();
        outputWidth = in.readInt();
        outputHeight = in.readInt();
        camDir = in.readInt();
        ratio = in.readFloat();
        aspectRatio = in.readFloat();
        horSlop = in.readFloat();
        verSlop = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cardType);
        dest.writeString(name);
        dest.writeInt(outputWidth);
        dest.writeInt(outputHeight);
        dest.writeInt(camDir);
        dest.writeFloat(ratio);
        dest.writeFloat(aspectRatio);
        dest.writeFloat(horSlop);
        dest.writeFloat(verSlop);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CardConfig> CREATOR = new Creator<CardConfig>() {
        @Override
        public CardConfig createFromParcel(Parcel in) {
            return new CardConfig(in);
        }

        @Override
        public CardConfig[] newArray(int size) {
            return new CardConfig[size];
        }
    };
}
