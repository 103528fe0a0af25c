/*
 * Saves a downloaded cover bitmap on the UI thread. It closes the progress dialog, replaces
 * cover8.jpg under the hidden profile-images folder, shows the bitmap as the wall background and
 * writes it as a quality-100 JPEG. It then records cover index 7 and resets the button to "Update
 * Cover" with cover mode 1.
 */
package com.cybevan.contacts;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

class SaveCoverRunnable implements Runnable
{

    final ProfileGroup group;

    SaveCoverRunnable(ProfileGroup profileGroup)
    {
        super();
        group = profileGroup;
    }

    public void run()
    {
        group.progressDialog.dismiss();
        File directory = new File((new StringBuilder(String.valueOf(group.storageDir))).append("/.CommunityEngagement/ProfileImages/").toString());
        if(!directory.exists())
        {
            // mkdir creates only the last folder. If the parent path is missing, opening the
            // stream below throws, and the outer catch shows the toast.
            directory.mkdir();
        }
        File file = new File(directory, "cover8.jpg");
        if(file.exists())
        {
            file.delete();
        }
        try
        {
            FileOutputStream fos = new FileOutputStream(file);
            try
            {
                Profile.wallImage.setBackgroundDrawable(new BitmapDrawable(group.cachedBitmap));
            }
            catch(OutOfMemoryError e)
            {
                // When memory runs out it requests a collection and tries once more. A second
                // failure only shows a toast, and the file is still written.
                System.gc();
                try
                {
                    Profile.wallImage.setBackgroundDrawable(new BitmapDrawable(group.cachedBitmap));
                }
                catch(OutOfMemoryError es)
                {
                    Toast.makeText(group, R.string.imag_not_fetch_from_sdcard, Toast.LENGTH_LONG).show();
                }
            }
            if(group.cachedBitmap != null)
            {
                group.cachedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                // Recorded only after the JPEG has been flushed and closed.
                group.dataHelper.updateCoverImage(7);
                Profile.updateWallButton.setText("Update Cover");
                Profile.coverMode = 1;
            } else
            {
                Toast.makeText(group, R.string.imag_not_fetch_from_sdcard, Toast.LENGTH_LONG).show();
            }
        }
        catch(Exception e)
        {
            Toast.makeText(group, R.string.imag_not_fetch_from_sdcard, Toast.LENGTH_LONG).show();
        }
    }
}
