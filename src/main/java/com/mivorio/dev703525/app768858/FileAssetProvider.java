/*
 * Serves files from the app's assets through a content provider, reading the asset path from the
 * URI path without its leading slash. openAssetFile and openTypedAssetFile both open the asset
 * with AssetManager.openFd and turn an IOException into a FileNotFoundException with a localized
 * message. query reports a single row describing the file. Every type is reported as image/jpeg,
 * and insert, delete, update and openFile change or return nothing.
 */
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

public class FileAssetProvider
  extends ContentProvider
{
  private AssetManager assetManager;
  
  private static String buildErrorMessage(Uri uri)
  {
    // Formats the unable_to_open_file string with the URI, through the application instance rather
    // than this provider's context.
    return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }
  
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    return 0;
  }
  
  public String getType(Uri uri)
  {
    return "image/jpeg";
  }
  
  public Uri insert(Uri uri, ContentValues values)
  {
    return null;
  }
  
  public boolean onCreate()
  {
    // The asset manager is taken once here and used by every open and query.
    this.assetManager = getContext().getAssets();
    return true;
  }
  
  public AssetFileDescriptor openAssetFile(Uri uri, String mode)
    throws FileNotFoundException
  {
    // For example, a URI path of /images/a.jpg opens the asset images/a.jpg.
    String path = uri.getPath().substring(1);
    if (path == null) {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }
    try
    {
      return this.assetManager.openFd(path);
    }
    catch (IOException e)
    {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }
  }
  
  public ParcelFileDescriptor openFile(Uri uri, String mode)
  {
    return null;
  }
  
  /**
   * Ignores the MIME filter and options, so it behaves like openAssetFile.
   */
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
    throws FileNotFoundException
  {
    String path = uri.getPath().substring(1);
    if (path == null) {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }
    try
    {
      return this.assetManager.openFd(path);
    }
    catch (IOException e)
    {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }
  }
  
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    // Stays 0 when the asset can't be opened, and then the _size column is left out.
    long length = 0L;
    String path = uri.getPath().substring(1);
    if (path != null) {
      try
      {
        AssetFileDescriptor fd = this.assetManager.openFd(path);
        if (fd != null)
        {
          length = fd.getLength();
          // The descriptor is opened only to read its length, so it is closed at once.
          fd.close();
        }
      }
      catch (IOException ignored) {}
    }
    String[] columns;
    if (length == 0L) {
      columns = new String[] { "_display_name", "mime_type", "_data" };
    } else {
      columns = new String[] { "_display_name", "_size", "mime_type", "_data" };
    }
    MatrixCursor cursor = new MatrixCursor(columns);
    if (length == 0L) {
      // The last path segment serves as both the display name and the _data value.
      cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
    } else {
      cursor.addRow(new Object[] { uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment() });
    }
    return cursor;
  }
  
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    return 0;
  }
}
