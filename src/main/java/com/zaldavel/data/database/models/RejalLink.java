package com.zaldavel.data.database.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A row of the rejal table: a name, its text in each tafsir source (borhan … kanz), its place
 * (joz, page) and its harf group, where favorite is the row's position (1 for the first of each
 * group). Links to it carry its ID as index.
 */
public class RejalLink extends BaseModel implements Parcelable {

    int id;

    String name, borhan, askari, aiashi, safi, qomi, somali, kofi, thaqalain, tavilayat, taiseer, kanz;

    int joz, page, favorite;

    String harf;

    public RejalLink() {
    }

    protected RejalLink(Parcel in) {
        id = in.readInt();
        name = in.readString();
        borhan = in.readString();
        askari = in.readString();
        aiashi = in.readString();
        safi = in.readString();
        qomi = in.readString();
        somali = in.readString();
        kofi = in.readString();
        thaqalain = in.readString();
        tavilayat = in.readString();
        taiseer = in.readString();
        kanz = in.readString();
        joz = in.readInt();
        page = in.readInt();
        favorite = in.readInt();
        harf = in.readString();
    }

    public static final Creator<RejalLink> CREATOR = new Creator<RejalLink>() {
        @Override
        public RejalLink createFromParcel(Parcel in) {
            return new RejalLink(in);
        }

        @Override
        public RejalLink[] newArray(int size) {
            return new RejalLink[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(borhan);
        dest.writeString(askari);
        dest.writeString(aiashi);
        dest.writeString(safi);
        dest.writeString(qomi);
        dest.writeString(somali);
        dest.writeString(kofi);
        dest.writeString(thaqalain);
        dest.writeString(tavilayat);
        dest.writeString(taiseer);
        dest.writeString(kanz);
        dest.writeInt(joz);
        dest.writeInt(page);
        dest.writeInt(favorite);
        dest.writeString(harf);
    }

    public int getIndex() {
        return id;
    }

    public String getAuthor() {
        return name;
    }

    public int getJoz() {
        return joz;
    }

    public int getPage() {
        return page;
    }

    public int getFavorite() {
        return favorite;
    }

    public String getHarf() {
        return harf;
    }

    /**
     * The text of each source in column order, borhan to kanz; null or empty where it has none.
     */
    public String[] getSources() {
        return new String[]{borhan, askari, aiashi, safi, qomi, somali, kofi, thaqalain, tavilayat,
                taiseer, kanz};
    }

    /**
     * The text of the first source that has one, in column order; empty when none has.
     */
    public String getContent() {
        for (String text : getSources()) {
            if (text != null && !text.isEmpty()) {
                return text;
            }
        }
        return "";
    }
}
