/*
 * Queues files for the Android media scanner and runs a per-path callback once each scan finishes.
 * The constructor connects at once. scanFile scans directly when the connection is up, and
 * otherwise stores the path so that onMediaScannerConnected scans it later. onScanCompleted drops
 * the path from that queue, then runs and removes its callback. Callbacks are keyed by path.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {


    private MediaScannerConnection scanner;
    /**
     * Paths requested before the connection was ready; an entry leaves only when its scan
     * completes.
     */
    private List<String> pendingPaths;
    /**
     * One callback per path; a second scanFile for the same path replaces the earlier callback.
     */
    private HashMap<String,Runnable> pendingCallbacks;

    public MediaScanHelper(Context context) {
        this.pendingCallbacks = new HashMap<String, Runnable>();
        this.pendingPaths = new LinkedList<String>();

        this.scanner = new MediaScannerConnection(context, this);
        this.scanner.connect();
    }

    /**
     * Chooses the MIME type handed to the scanner from the path's ending alone; a null or empty
     * path yields an empty string.
     */
    private String mimeTypeOf(String file_path) {
        String ret = "";

        if ( TextUtils.isEmpty(file_path) )
            return ret;

        if ( file_path.endsWith("jpg") || file_path.endsWith("png") ) {
            ret = "image/jpeg";
        } else {
            ret = "video/mp4";
        }

        return ret;
    }

    public void disconnect() {
        if (this.scanner.isConnected())
            this.scanner.disconnect();
    }

    public void scanFile(String path, Runnable callback) {

        // Before connection the path is only queued; the callback is still stored, so it runs once
        // the deferred scan completes.
        if (this.scanner.isConnected())
            this.scanner.scanFile(path, mimeTypeOf(path));
        else
            this.pendingPaths.add(path);

        if( callback != null) {
            this.pendingCallbacks.put(path, callback);
        }
    }

    @Override
    public void onMediaScannerConnected() {
        // The queue is not cleared here; each entry is removed in onScanCompleted when its own
        // scan reports back.
        for(int i=0; i < this.pendingPaths.size(); i++) {
            this.scanner.scanFile(this.pendingPaths.get(i), mimeTypeOf(this.pendingPaths.get(i)));
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        LogUtil.logWithTag("MicroMsg==scanComplete", path);
        this.pendingPaths.remove(path);
        // Runs the callback at most once per registration and then drops it, so a later scan of
        // the same path stays silent unless a new callback is registered.
        if(pendingCallbacks.containsKey(path)) {
            Runnable callback = pendingCallbacks.get(path);
            if(callback != null) {
                callback.run();
            }
            pendingCallbacks.remove(path);
        }
    }
}
