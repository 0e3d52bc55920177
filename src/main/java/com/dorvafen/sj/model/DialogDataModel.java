/*
 * Bundles dialog settings (an animation style resource, a paved flag and a tag) with a
 * FragmentManager and a content View so they can be handed around together. Only the three plain
 * settings go through the Parcel path, and writeToParcel and the Parcel constructor must keep the
 * same order: int, then byte, then string.
 */
package com.dorvafen.sj.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import java.io.Serializable;

public class DialogDataModel implements Serializable,Parcelable{
    private int animStyle;
    private boolean paved = true;
    private String tag = "myDialog";
    /**
     * FragmentManager and View are never written to a Parcel, so an object rebuilt through CREATOR
     * has both set to null, and they must be set again.
     */
    private FragmentManager mFragmentManager;
    private View resView;

    public DialogDataModel() {
    }

    public View getResView() {
        return resView;
    }

    public void setResView(View anInt) {
        resView = anInt;
    }

    public int getAnimStyle() {
        return animStyle;
    }

    /**
     * @param anInt 传入style文件
     */
    public void setAnimStyle(int anInt) {
        animStyle = anInt;
    }


    public boolean isPaved() {
        return paved;
    }

    public void setPaved(boolean paved) {
        this.paved = paved;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.animStyle);
        // The boolean goes out as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.paved ? (byte) 1 : (byte) 0);
        dest.writeString(this.tag);
    }

    protected DialogDataModel(Parcel in) {
        this.animStyle = in.readInt();
        this.paved = in.readByte() != 0;
        this.tag = in.readString();
    }

    public static final Creator<DialogDataModel> CREATOR = new Creator<DialogDataModel>() {
        @Override
        public DialogDataModel createFromParcel(Parcel source) {
            return new DialogDataModel(source);
        }

        @Override
        public DialogDataModel[] newArray(int size) {
            return new DialogDataModel[size];
        }
    };
}
