/*
 * Builds one zip archive from a list of paths: zip creates the app-named folder on external
 * storage if needed, then streams each regular file into its own entry through a 4 KB buffer and
 * closes the archive.
 */
package com.selrivex.limet.apputils;

import android.content.Context;
import android.os.Environment;

import com.selrivex.limet.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips files into <external storage>/<app_name>/<zipName>.zip; missing files are left out.
 */
public class ZipManager {
    public void zip(String[] files, String zipName, Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        dir.mkdirs();
        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(dir, zipName + ".zip")));
            byte[] buffer = new byte[4096];
            for (String path : files) {
                File file = new File(path);
                if (!file.isFile()) continue;
                // Entries carry only the file name, so two paths ending in the same name make
                // ZipOutputStream throw a duplicate-entry exception.
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.closeEntry();
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
