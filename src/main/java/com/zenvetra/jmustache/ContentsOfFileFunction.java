/*
 * Template function that returns the text of the file named by its token. It takes the Android
 * context from the DBManager singleton, opens the file through Utility and reads it line by line.
 * It appends the platform line separator after every line, so the original line endings are
 * replaced and a non-empty file's result always ends with a separator. Any failure is rethrown
 * unchecked, and the streams are closed quietly afterwards.
 */
package com.zenvetra.jmustache;

import android.content.Context;

import com.caldavik.jmustache.FunctionValue;
import com.selririx.mvf.db.DBManager;
import com.selririx.mvf.utility.Utility;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ContentsOfFileFunction extends FunctionValue {

    @Override
    protected String doFuction(StringBuffer token) {
        InputStream fstream = null;
        DataInputStream in = null;
        StringBuffer fileData = new StringBuffer();

        try {
            Context ctx = DBManager.getInstance().getContext();
            fstream = Utility.openInputStreamForFile(token.toString(), ctx);
            in = new DataInputStream(fstream);
            // InputStreamReader without a charset decodes with the platform default charset.
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            while ((strLine = br.readLine()) != null) {
                fileData.append(strLine).append(System.getProperty("line.separator"));
            }
        } catch (Exception e) {
            // The method declares no checked exceptions, so a missing or unreadable file reaches
            // the caller as a RuntimeException wrapping the cause.
            throw new RuntimeException(e);
        } finally {
            if (fstream != null) {
                try {
                    fstream.close();
                } catch (IOException e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
       
        return fileData.toString();
    }
}
