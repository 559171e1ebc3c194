/*
 * Models one node of a file tree that Gson fills from JSON, where each node may hold a nested list
 * of child nodes of the same type. Nodes can also be built in code, either from a file path or
 * from a list of children, and are passed between Android components as Parcelables. Equality and
 * hashing look only at the id, so nodes with the same id compare equal whatever their titles, URLs
 * or children.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TreeFile extends BaseParcelableDataModel
{
    /**
     * Sole field used by equals and hashCode.
     */
    @SerializedName("id")
    private String  mId;
    @SerializedName("title")
    private String  mTitle;
    @SerializedName("subtitle")
    private String  mSubtitle;
    @SerializedName("desc")
    private String  mDesc;
    /**
     * A null list and an empty list both make this node a leaf.
     */
    @SerializedName("childrenInfo")
    private List<TreeFile>  mChildrenInfo;
    @SerializedName("parentId")
    private String  mParentId;
    @SerializedName("fileUrl")
    private String  mFileUrl;
    @SerializedName("imageUrl")
    private String  mImageUrl;

    public String getTitle()
    {
        return getStringProperty( mTitle );
    }

    public void setTitle( String iTitle )
    {
        mTitle = iTitle;
    }

    public String getSubtitle()
    {
        return getStringProperty( mSubtitle );
    }

    public String getDescription()
    {
        return getStringProperty( mDesc );
    }

    public List<TreeFile> getChildrenInfo()
    {
        return getCollectionProperty( mChildrenInfo );
    }

    public String getParentId()
    {
        return getStringProperty( mParentId );
    }

    public String getFileUrl()
    {
        return getStringProperty( mFileUrl );
    }

    public String getImageUrl()
    {
        return getStringProperty( mImageUrl );
    }

    /**
     * Reads the field directly, so a null list counts as a leaf.
     */
    public boolean isLeaf()
    {
        return mChildrenInfo == null || mChildrenInfo.isEmpty();
    }

    public String getId()
    {
        return getStringProperty( mId );
    }


    /**
     * A node that is itself a leaf gives false, because the flag starts true only when there is at
     * least one child. With two children that have no children of their own the result is true; if
     * any child has children the loop stops there and returns false.
     */
    public boolean areAllChildrenLeafs()
    {
        boolean areAllChildrenLeafs = mChildrenInfo != null && !mChildrenInfo.isEmpty();

        if( areAllChildrenLeafs )
        {
            for( TreeFile lTreeFile : mChildrenInfo )
            {
                if( !lTreeFile.isLeaf() )
                {
                    areAllChildrenLeafs = false;
                    break;
                }
            }
        }

        return areAllChildrenLeafs;
    }

    /**
     * A node with an empty file URL counts as a folder, whether or not it has children.
     */
    public boolean isFolder()
    {
        return getFileUrl().isEmpty();
    }

    @Override
    public boolean equals( Object o )
    {
        if( this == o )
        {
            return true;
        }
        if( !( o instanceof TreeFile ) )
        {
            return false;
        }

        TreeFile lTreeFile = ( TreeFile ) o;

        // Two nodes whose ids are both null compare equal.
        return mId != null ? mId.equals( lTreeFile.mId ) : lTreeFile.mId == null;
    }

    @Override
    public int hashCode()
    {
        return mId != null ? mId.hashCode() : 0;
    }

    public TreeFile()
    {
    }

    /**
     * The id is the last path segment; with "/" as separator, "docs/a/report.pdf" gives
     * "report.pdf". Pattern.quote is needed because split takes a regex, and a backslash separator
     * alone would not compile.
     */
    public TreeFile( String iFileUrl )
    {
        mFileUrl = iFileUrl;
        String[] reducedFileUrl = mFileUrl.split( Pattern.quote(File.separator) );

        // A path made only of separators, such as "/", splits into an empty array because trailing
        // empty strings are dropped, so the whole URL becomes the id.
        if( reducedFileUrl.length > 0 )
        {
            mId = reducedFileUrl[ reducedFileUrl.length - 1 ];
        }
        else
        {
            mId = mFileUrl;
        }
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach this node. Id, titles
     * and URLs stay null.
     */
    public TreeFile( List<TreeFile> iChildrenTreeFiles )
    {
        mChildrenInfo = new ArrayList<>( iChildrenTreeFiles );
    }

    /**
    *   Parcelable implementation
    */

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // The write order here must match the read order in the Parcel constructor, and the
        // superclass fields go first in both.
        super.writeToParcel( dest, flags );
        dest.writeString( mId );
        dest.writeString( mTitle );
        dest.writeString( mSubtitle );
        dest.writeString( mDesc );
        // Children are written recursively and read back with this class's CREATOR, so the whole
        // subtree goes into the parcel.
        dest.writeTypedList( mChildrenInfo );
        dest.writeString( mParentId );
        dest.writeString( mFileUrl );
        dest.writeString( mImageUrl );
    }

    protected TreeFile( Parcel in )
    {
        super( in );
        mId = in.readString();
        mTitle = in.readString();
        mSubtitle = in.readString();
        mDesc = in.readString();
        mChildrenInfo = in.createTypedArrayList( CREATOR );
        mParentId = in.readString();
        mFileUrl = in.readString();
        mImageUrl = in.readString();
    }

    public static final Parcelable.Creator<TreeFile> CREATOR = new Parcelable.Creator<TreeFile>()
    {
        public TreeFile createFromParcel( Parcel source )
        {
            return new TreeFile( source );
        }

        public TreeFile[] newArray( int size )
        {
            return new TreeFile[ size ];
        }
    };
}
