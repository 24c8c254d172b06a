package com.mivorio.dev703525.app768858;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Read-only provider serving files from the app's assets, addressed by the URI path; every file is
 * reported as JPEG.
 */
public class FileAssetProvider
  extends ContentProvider
{
  private AssetManager assetManager;
  
  private static String buildErrorMessage(Uri paramUri)
  {
    return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, new Object[] { paramUri });
  }
  
  public int delete(Uri paramUri, String paramString, String[] paramArrayOfString)
  {
    return 0;
  }
  
  public String getType(Uri paramUri)
  {
    return "image/jpeg";
  }
  
  public Uri insert(Uri paramUri, ContentValues paramContentValues)
  {
    return null;
  }
  
  public boolean onCreate()
  {
    this.assetManager = getContext().getAssets();
    return true;
  }
  
  public AssetFileDescriptor openAssetFile(Uri paramUri, String paramString)
    throws FileNotFoundException
  {
    // Strips the leading slash so the path is relative to the assets root; a URI without a path
    // fails here before the null check.
    paramString = paramUri.getPath().substring(1);
    if (paramString == null) {
      throw new FileNotFoundException(buildErrorMessage(paramUri));
    }
    try
    {
      return this.assetManager.openFd(paramString);
    }
    catch (IOException localIOException)
    {
      // Any asset open failure is reported as a missing file with the URI in the message.
      throw new FileNotFoundException(buildErrorMessage(paramUri));
    }
  }
  
  public ParcelFileDescriptor openFile(Uri paramUri, String paramString)
  {
    return null;
  }
  
  public AssetFileDescriptor openTypedAssetFile(Uri paramUri, String paramString, Bundle paramBundle)
    throws FileNotFoundException
  {
    paramString = paramUri.getPath().substring(1);
    if (paramString == null) {
      throw new FileNotFoundException(buildErrorMessage(paramUri));
    }
    try
    {
      return this.assetManager.openFd(paramString);
    }
    catch (IOException localIOException)
    {
      throw new FileNotFoundException(buildErrorMessage(paramUri));
    }
  }
  
  public Cursor query(Uri paramUri, String[] paramArrayOfString1, String paramString1, String[] paramArrayOfString2, String paramString2)
  {
    // Stays 0 when the asset cannot be opened or is compressed and gives no descriptor.
    long l = 0L;
    String str = paramUri.getPath().substring(1);
    if (str != null) {
      try
      {
        AssetFileDescriptor localAssetFileDescriptor = this.assetManager.openFd(str);
        if (localAssetFileDescriptor != null)
        {
          l = localAssetFileDescriptor.getLength();
          localAssetFileDescriptor.close();
        }
      }
      catch (IOException localIOException) {}
    }
    String[] arrayOfColumns;
    // A zero length is treated as unknown, so the size column is left out rather than reported as
    // 0.
    if (l == 0L) {
      arrayOfColumns = new String[] { "_display_name", "mime_type", "_data" };
    } else {
      arrayOfColumns = new String[] { "_display_name", "_size", "mime_type", "_data" };
    }
    MatrixCursor localMatrixCursor = new MatrixCursor(arrayOfColumns);
    if (l == 0L) {
      // The display name and the data column both hold the last path segment.
      localMatrixCursor.addRow(new Object[] { paramUri.getLastPathSegment(), "image/jpeg", paramUri.getLastPathSegment() });
    } else {
      localMatrixCursor.addRow(new Object[] { paramUri.getLastPathSegment(), Long.valueOf(l), "image/jpeg", paramUri.getLastPathSegment() });
    }
    return localMatrixCursor;
  }
  
  public int update(Uri paramUri, ContentValues paramContentValues, String paramString, String[] paramArrayOfString)
  {
    return 0;
  }
}
