/*
 * Shows the photos of one gallery album in a three-column grid and turns a checked photo into
 * input for a later screen. The album is picked by the static index Utils.imagePo, and banner and
 * other ads load alongside the grid. In gallery mode (Utils.gallery true, Utils.edit false), a
 * checked photo is decoded, shrunk, turned upright from its EXIF orientation and JPEG-encoded.
 * RetrieveFeedTask then posts it as multipart form data to Utils.segmentUrl(), and the base64
 * "body_image" field of the JSON reply becomes Utils.edit_bitmap before Crop_Activity starts. In
 * edit mode, the photo is decoded at full size, turned upright, stored in Utils.edit_bitmap and
 * Edit_activity is started. The activity fields map and byteMap carry the form from the checkbox
 * listener to the task, so they must be filled before the task is executed.
 */
package com.quavonix.backgroundchnager.cutout.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autoBack.media.AndroidUtilites;
import autoBack.media.ApplicationLoader;
import autoBack.media.MediaGalleryController;

import com.bumptech.glide.Glide;
import com.quavonix.backgroundchnager.cutout.R;
import com.quavonix.backgroundchnager.cutout.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.SSLException;

import org.json.JSONObject;

/**
 * Activity that owns the album grid, the ad views and the upload state shared between the checkbox
 * listener and RetrieveFeedTask.
 */
public class FolderImageActivity extends Activity {
    String TAG = "Mainactivity";
    RecyclerView image;
    ProgressDialog dialog;
    Button btn_edit;
    ImageLoader imageLoader;
    ImageView coverPho;
    TextView TotalaImg;
    public static TextView selectedIm;
    ImageView backImageF;
    /**
     * The upload address is read from Utils once, when the activity instance is created, and every
     * call to post from RetrieveFeedTask uses it.
     */
    String url = Utils.segmentUrl();
    /**
     * A single boundary is generated when the class loads and is shared by every request. The same
     * string must appear in the Content-Type header and in each part delimiter, or the server
     * cannot split the body.
     */
    private static String boundaryString = getBoundary();
    TextView tvtop;
    public static AdRequestHandler_Fb adhandler_fb;
    /**
     * The text fields of the next upload, keyed by form field name. They are rebuilt on each
     * gallery-mode check and read by RetrieveFeedTask.
     */
    HashMap<String, String> map;
    /**
     * The file parts of the next upload, keyed by form field name. Each value is sent as the raw
     * part body.
     */
    HashMap<String, byte[]> byteMap;
    TextView Buckname;
    Bitmap decodedByte;
    Context context;
    File file;
    /**
     * Holds the EXIF reader of the latest checked photo. It is set to null when the file's EXIF
     * cannot be read, so the orientation falls back to normal.
     */
    ExifInterface exif = null;
    PhotoListAdapter listAdapter;
    ImageView grid;
    Bitmap bmpPic = null;
    private Bitmap bm;
    Context c;
    private FrameLayout adContainerView;
    AdView adView;

    /**
     * Sends a multipart/form-data POST and returns the raw response body. Each text parameter is
     * written as its own part, then each file part, then the closing delimiter. The status code
     * picks the normal or the error stream, and that stream is copied into a byte array. An
     * SSLException while opening the response stream yields an empty array, and any other I/O or
     * encoding failure propagates to the caller.
     */
    protected static byte[] post(String urlString, HashMap<String, String> params, HashMap<String, byte[]> files) throws Exception {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
        urlConnection.setDoOutput(true);
        urlConnection.setUseCaches(false);
        urlConnection.setRequestMethod("POST");
        // Timeouts are in milliseconds: 50000 gives 50 seconds to connect and 100000 gives 100
        // seconds between reads.
        urlConnection.setConnectTimeout(CONNECT_TIME_OUT);
        urlConnection.setReadTimeout(READ_OUT_TIME);
        urlConnection.setRequestProperty("accept", "*/*");
        urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundaryString);
        urlConnection.setRequestProperty("connection", "Keep-Alive");
        urlConnection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible;MSIE 6.0;Windows NT 5.1;SV1)");
        // With doOutput set, obtaining the output stream makes this a request with a body. All
        // writes below go into that body in order.
        DataOutputStream request = new DataOutputStream(urlConnection.getOutputStream());

        // Each field becomes a delimiter line, a Content-Disposition line naming the field, a
        // blank line and the value. For example, key "api_key" yields "--<boundary>", then
        // form-data; name="api_key", then an empty line, then the value, each ended by CRLF.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            request.writeBytes("--" + boundaryString + "\r\n");
            request.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
            request.writeBytes("\r\n");
            // writeBytes keeps only the low eight bits of each char, so keys and values are sent
            // correctly only when they are single-byte characters.
            request.writeBytes(value + "\r\n");
        }

        // A null or empty file map sends only the text fields.
        if (files != null && files.size() > 0) {
            for (Map.Entry<String, byte[]> entry : files.entrySet()) {
                request.writeBytes("--" + boundaryString + "\r\n");
                // URLEncoder turns the single space into "+", so every file part carries
                // filename="+" regardless of the key. No Content-Type line is written for the
                // part.
                request.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + encode(" ") + "\"" + "\r\n");
                request.writeBytes("\r\n");
                request.write(entry.getValue());

                request.writeBytes("\r\n");
            }
        }
        // The delimiter with a trailing "--" marks the end of the last part. Without it, the body
        // would have no terminating boundary.
        request.writeBytes("--" + boundaryString + "--" + "\r\n");
        request.writeBytes("\r\n");
        request.flush();
        request.close();

        // Reading the status code completes the request and blocks until the server answers or a
        // timeout fires.
        int responseCode = urlConnection.getResponseCode();

        Log.e("Code ", responseCode + "");

        InputStream responseStream;
        try {
            // Only status 200 reads the normal stream. Any other code reads the error stream, so
            // the caller receives the server's error body as if it were a result.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                responseStream = urlConnection.getInputStream();
            } else {
                responseStream = urlConnection.getErrorStream();
            }
        } catch (javax.net.ssl.SSLException ex) {
            ex.printStackTrace();
            return new byte[]{};
        }
        ByteArrayOutputStream responseStreamBytes = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        // Copies the stream in 4096-byte chunks until read returns -1 at end of stream.
        for (int length; (length = responseStream.read(bytes)) != -1; ) {
            responseStreamBytes.write(bytes, 0, length);
        }
        byte[] byt = responseStreamBytes.toByteArray();
        Log.e("bytes", responseStreamBytes.toByteArray() + "");
        responseStream.close();

        return byt;
    }

    /**
     * Builds a 32-character boundary by drawing random characters from the letters, digits and the
     * two symbols in the string.
     */
    private static String getBoundary() {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 32; ++i) {
            sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-".charAt(random.nextInt(63)));
        }
        return sb.toString();
    }

    /**
     * URL-encodes a string as UTF-8. Here it only builds the filename in the file part header.
     */
    private static String encode(String string) throws Exception {
        return URLEncoder.encode(string, "UTF-8");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView. Keeping the screen on avoids
        // the display sleeping during a long upload.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Created here for the first upload. RetrieveFeedTask sets it to null after each run and
        // creates a new one when it is null.
        dialog = new ProgressDialog(this);

        setContentView(R.layout.activity_folder_image);
        tvtop = findViewById(R.id.txt);

        initImageLoader();

        image = findViewById(R.id.recycler_album);
        backImageF = findViewById(R.id.backImageF);
        // Clears both mode flags before leaving, so the next screen does not see gallery or edit
        // mode still set.
        backImageF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.edit = false;
                Utils.gallery = false;
                onBackPressed();
            }
        });
        context = getApplicationContext();
        adhandler_fb = new AdRequestHandler_Fb(context, FolderImageActivity.this);
        adhandler_fb.requestIntrestial_handler(context);
        adhandler_fb.shownative_ad1();
        adContainerView = findViewById(R.id.ad_view_container);

        // Create an AdView and set the ad unit ID on it.
        adView = new AdView(FolderImageActivity.this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainerView.addView(adView);
        loadBanner();

        // Three columns. onCreateViewHolder sizes each cell to a third of the screen width to
        // match.
        GridLayoutManager manager = new GridLayoutManager(ApplicationLoader.applicationContext, 3);
        image.setLayoutManager(manager);
        listAdapter = new PhotoListAdapter(this, imageLoader);
        image.setAdapter(listAdapter);
        {
            // Utils.imagePo must be a valid index into the sorted album list, or get throws. That
            // album's photo list replaces whatever the adapter held.
            listAdapter.addAll(MediaGalleryController.albumsSorted.get(Utils.imagePo).photos);
        }
    }

    /**
     * Builds an ad request, gives the view its adaptive size from getAdSize, then starts the load.
     * The size is set before loadAd is called.
     */
    public void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        // Determine the screen width (less decorations) to use for the ad width.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Converts the display width from pixels to density-independent units for the adaptive banner.
     * For example, 1080 px at density 2.75 gives 392.7, and the int cast truncates it to 392.
     */
    public AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Configures the global Universal Image Loader singleton. Images are cached in memory and on
     * disc and decoded as RGB_565 (2 bytes per pixel rather than 4). They fade in over 400 ms, and
     * the memory cache holds only weak references, so the garbage collector may drop cached
     * bitmaps.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400)).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

    }

    /**
     * super.onBackPressed finishes the activity, but the method still runs to the end, so both
     * flags are cleared on every back press.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utils.gallery = false;
        Utils.edit = false;
    }

    public void passImage() {

    }


    /**
     * Binds the album's photos to grid cells with checkboxes. A checked box runs the gallery-mode
     * upload or the edit-mode hand-off, depending on the Utils flags.
     */
    class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        /**
         * The entries handed to addAll are copied into this list, so later changes to the caller's
         * list do not show in the grid until addAll is called again.
         */
        public ArrayList<MediaGalleryController.PhotoEntry> photos = new ArrayList<>();
        ImageLoader imageLoader;
        Context acontext;
        CellFeedViewHolder cellFeedViewHolder = null;
        int itemCount = 0;
        int VIEW_TYPE = 0;
        int viewIndex = 0;
        boolean isActionMultiplePick;
        int index;


        public PhotoListAdapter(Context acontext, ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            this.acontext = acontext;
        }

        /**
         * Replaces the whole list and refreshes every row. itemCount mirrors the new size, while
         * getItemCount reads the list directly.
         */
        public void addAll(ArrayList<MediaGalleryController.PhotoEntry> photoEntry) {
            photos.clear();
            photos.addAll(photoEntry);
            itemCount = photos.size();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        private String getBoundary() {
            StringBuilder sb = new StringBuilder();
            Random random = new Random();
            for (int i = 0; i < 32; ++i) {
                sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-".charAt(random.nextInt(63)));
            }
            return sb.toString();
        }

        private String encode(String string) throws Exception {
            return URLEncoder.encode(string, "UTF-8");
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only ever builds CellFeedViewHolder.
            CellFeedViewHolder cellFeedViewHolder = (CellFeedViewHolder) holder;
            bindGridFeedItem(position, cellFeedViewHolder);

            // The old listener is removed before the checked state is restored. Otherwise,
            // restoring the state of a recycled row would fire the listener of the photo the row
            // showed before.
            cellFeedViewHolder.imgQueueMultiSelected.setOnCheckedChangeListener(null);
            cellFeedViewHolder.imgQueueMultiSelected.setChecked(photos.get(position).isSelected());
            cellFeedViewHolder.imgQueueMultiSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @SuppressLint("WrongConstant")
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // position is the one captured at bind time. The stored path serves both as a
                    // Uri for Utils and as the file path to decode.
                    String iname = photos.get(position).path;
                    Uri ur = Uri.parse(iname);

                    if (isChecked) {
                        // Edit mode takes precedence: with Utils.edit true, the else branch runs
                        // whatever Utils.gallery holds. Unchecking a box takes neither branch.
                        if (!Utils.edit && Utils.gallery) {
                            {
                                // The static selection counter rises on each gallery-mode check,
                                // and the static Uri and File always point at the latest checked
                                // photo.
                                Utils.selected++;
                                Utils.selectedImageUri = ur;
                                file = new File(iname);
                                Utils.file = file;
                                try {
                                    bm = new Compressor(acontext).compressToBitmap(file);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    exif = new ExifInterface(file.getAbsolutePath());
                                } catch (IOException e) {
                                    exif = null;
                                    e.printStackTrace();
                                }
                                if (file != null) {
                                    bmpPic = BitmapFactory.decodeFile(file.getPath());
                                }
                                // A file that does not decode as a picture is not sent.
                                if (bmpPic == null) {
                                    return;
                                }
                                int orientation;
                                // Orientation defaults to normal when the tag is absent or the EXIF
                                // data could not be read.
                                if (exif != null)
                                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                else
                                    orientation = ExifInterface.ORIENTATION_NORMAL;

                                // This downsamples by re-decoding the file with a rising
                                // inSampleSize, starting at 2, until either side drops below 1024.
                                // The decoder rounds the size down to a power of two. So for a
                                // 4000x3000 image, 2 and 3 both give 2000x1500, and 4 gives
                                // 1000x750, which ends the loop. The file's pixels are unrotated,
                                // so this comes before the rotation below.
                                if (bmpPic.getWidth() >= 1024 && bmpPic.getHeight() >= 1024) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inSampleSize = 1;
                                    while (bmpPic.getWidth() >= 1024 && bmpPic.getHeight() >= 1024) {
                                        options.inSampleSize++;
                                        bmpPic = BitmapFactory.decodeFile(file.getPath(), options);
                                    }
                                    Log.d(TAG, "Resize: " + options.inSampleSize);
                                }
                                // Rotation comes after downsampling, so the smaller bitmap is
                                // rotated. Orientation values other than these three, such as
                                // normal or mirrored, leave the bitmap unchanged. A 90-degree turn
                                // of a 1000x750 bitmap gives 750x1000.
                                switch (orientation) {
                                    case ExifInterface.ORIENTATION_ROTATE_90:
                                        bmpPic = rotateBitmap(bmpPic, 90);
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_180:
                                        bmpPic = rotateBitmap(bmpPic, 180);
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_270:
                                        bmpPic = rotateBitmap(bmpPic, 270);
                                        break;
                                }
                                // Searches for a JPEG quality that brings the encoded size under
                                // 200 KB (204800 bytes). Quality starts at 104 so the first try is
                                // 99, then drops by 5 per pass. For example, if 99 gives 350 KB,
                                // 94 gives 260 KB and 89 gives 190 KB, the loop ends with quality
                                // 89.
                                int size = 200 * 1024;
                                int quality = 104;
                                // size starts at the limit, so the body runs at least once and
                                // quality is always lowered to 99 or below.
                                while (size >= 200 * 1024) {
                                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                                    quality -= 5;
                                    Log.d(TAG, "Quality: " + quality);
                                    bmpPic.compress(Bitmap.CompressFormat.JPEG, quality, out);
                                    size = out.toByteArray().length;
                                    Log.d(TAG, "Size: " + size);
                                }

                                try {
                                    // This writes the re-encoded JPEG at the quality found above to
                                    // the app's cache, leaving the picked photo as it was.
                                    FileOutputStream fos = new FileOutputStream(new File(getCacheDir(), "upload.jpg"));
                                    bmpPic.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                                    fos.flush();
                                    fos.close();
                                } catch (Exception exception) {
                                    // A failed cache write is only logged, and the upload below
                                    // still goes ahead.
                                    Log.e(TAG, "Error on saving file");
                                }

                                // The uploaded bytes are a fresh encode at fixed quality 80, not
                                // at the quality found above, so their size can differ from the
                                // cache file.
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                bmpPic.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                                byte[] imageAsBytes = baos.toByteArray();
                                // Both maps are replaced on each selection. The task reads the
                                // fields when it runs, so they are filled before execute is
                                // called.
                                map = new HashMap<>();
                                byteMap = new HashMap<>();
                                map.put("api_key", "YOUR_API_KEY");
                                map.put("api_secret", "YOUR_API_SECRET");
                                // The photo is sent as the part named "image_file".
                                byteMap.put("image_file", imageAsBytes);
                                try {
                                    // A new task object is made each time because an AsyncTask
                                    // instance can be executed only once. execute is called from
                                    // this UI-thread listener.
                                    new RetrieveFeedTask().execute();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (Utils.edit) {
                            Utils.edit_bitmap = BitmapFactory.decodeFile(iname);
                            file = new File(iname);
                            try {
                                exif = new ExifInterface(file.getAbsolutePath());
                            } catch (IOException e) {
                                exif = null;
                                e.printStackTrace();
                            }
                            // In edit mode the photo is decoded at full size, with no downsampling
                            // or re-encoding. It is only turned upright before being stored.
                            Utils.edit_bitmap = BitmapFactory.decodeFile(file.getPath());
                            if (Utils.edit_bitmap == null) {
                                return;
                            }
                            int orientation;
                            if (exif != null)
                                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            else
                                orientation = ExifInterface.ORIENTATION_NORMAL;

                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    Utils.edit_bitmap = rotateBitmap(Utils.edit_bitmap, 90);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    Utils.edit_bitmap = rotateBitmap(Utils.edit_bitmap, 180);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    Utils.edit_bitmap = rotateBitmap(Utils.edit_bitmap, 270);
                                    break;
                            }

                            // Utils.edit_bitmap is set before the activity is started. A photo
                            // that fails to decode returns above and starts nothing.
                            Intent intent = new Intent(FolderImageActivity.this, Edit_activity.class);
                            startActivity(intent);
                        }
                        // This is reset after either branch, even when neither mode matched,
                        // but not when the photo did not decode.
                        Utils.AllP = 0;
                    }
                }


            });
        }


        /**
         * Returns a new bitmap turned by the given degrees using a rotation matrix. The filter
         * flag smooths pixels during the transform, and width and height swap for 90 and 270, so a
         * 4x3 bitmap becomes 3x4.
         */
        public Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }


        protected byte[] post(String urlString, HashMap<String, String> params, HashMap<String, byte[]> files) throws Exception {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            urlConnection.setConnectTimeout(CONNECT_TIME_OUT);
            urlConnection.setReadTimeout(READ_OUT_TIME);
            urlConnection.setRequestProperty("accept", "*/*");
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundaryString);
            urlConnection.setRequestProperty("connection", "Keep-Alive");
            urlConnection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible;MSIE 6.0;Windows NT 5.1;SV1)");
            DataOutputStream request = new DataOutputStream(urlConnection.getOutputStream());

            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                request.writeBytes("--" + boundaryString + "\r\n");
                request.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
                request.writeBytes("\r\n");
                request.writeBytes(value + "\r\n");
            }

            if (files != null && files.size() > 0) {
                for (Map.Entry<String, byte[]> entry : files.entrySet()) {
                    request.writeBytes("--" + boundaryString + "\r\n");
                    request.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + encode(" ") + "\"" + "\r\n");
                    request.writeBytes("\r\n");
                    request.write(entry.getValue());

                    request.writeBytes("\r\n");
                }
            }
            request.writeBytes("--" + boundaryString + "--" + "\r\n");
            request.writeBytes("\r\n");
            request.flush();
            request.close();

            int responseCode = urlConnection.getResponseCode();

            Log.e("Code ", responseCode + "");

            InputStream responseStream;
            try {
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    responseStream = urlConnection.getInputStream();
                } else {
                    responseStream = urlConnection.getErrorStream();
                }
            } catch (javax.net.ssl.SSLException ex) {
                ex.printStackTrace();
                return new byte[]{};
            }
            ByteArrayOutputStream responseStreamBytes = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            for (int length; (length = responseStream.read(bytes)) != -1; ) {
                responseStreamBytes.write(bytes, 0, length);
            }
            byte[] byt = responseStreamBytes.toByteArray();
            Log.e("bytes", responseStreamBytes.toByteArray() + "");
            responseStream.close();

            return byt;
        }


        private void bindGridFeedItem(final int position, CellFeedViewHolder cellFeedViewHolder) {
            new DisplayImageOptions.Builder()
                    .showImageOnLoading(android.R.color.transparent).cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

            // Glide loads the photo's thumbnail path and first shows a tenth-size version. It
            // shows mask_3 while loading and on error, and centre-crops to fill the cell. With no
            // animation, a recycled cell swaps straight to its new image.
            Glide.with(acontext)
                    .load(photos.get(position).thumbPath)
                    .placeholder(R.drawable.mask_3)
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .centerCrop()
                    .error(R.drawable.mask_3)
                    .into(cellFeedViewHolder.ivPhoto);

            cellFeedViewHolder.imgQueueMultiSelected.setTag(position);

        }

        /**
         * Only view type 0 exists. Each cell gets a fixed height of one third of the screen width,
         * so on a 1080 px wide screen each row is 360 px tall.
         */
        @SuppressLint("InlinedApi")
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE) {
                try {
                    LayoutInflater layoutInflater = LayoutInflater.from(ApplicationLoader.applicationContext);
                    View view = layoutInflater.inflate(R.layout.row_video_grid, parent, false);


                    cellFeedViewHolder = new CellFeedViewHolder(view);
                    cellFeedViewHolder.flGridCell = (FrameLayout) view.findViewById(R.id.flGridCell);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, AndroidUtilites.getScreenWidth() / 3);
                    cellFeedViewHolder.flGridCell.setLayoutParams(params);
                    cellFeedViewHolder.ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
                    cellFeedViewHolder.imgQueueMultiSelected = (CheckBox) view.findViewById(R.id.checkBox1);
                    // The adapter itself is set as the checkbox's click listener. Selection work
                    // happens in the checked-change listener set in onBindViewHolder.
                    cellFeedViewHolder.imgQueueMultiSelected.setOnClickListener(this);

                } catch (Exception e) {

                }
            }

            return cellFeedViewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            return VIEW_TYPE;
        }

        @SuppressLint("ShowToast")
        @Override
        public void onClick(View v) {
        }


        /**
         * Holds the cell views. onCreateViewHolder fills the fields after construction rather than
         * the constructor.
         */
        class CellFeedViewHolder extends RecyclerView.ViewHolder {
            FrameLayout flGridCell;
            ImageView ivPhoto;
            CheckBox imgQueueMultiSelected;
            TextView selectedIm;

            public CellFeedViewHolder(View convertView) {
                super(convertView);
            }
        }
    }

    /**
     * Runs one upload. A blocking dialog is shown on the UI thread, and the form is posted on a
     * worker thread. The reply is decoded into Utils.edit_bitmap and Crop_Activity is started, and
     * the dialog is dismissed once the background work returns.
     */
    class RetrieveFeedTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // The dialog is cleared after each run, so recreate it for the next one
            if (dialog == null) {
                dialog = new ProgressDialog(FolderImageActivity.this);
            }
            // The dialog cannot be cancelled, so the user stays on this screen until onPostExecute
            // dismisses it.
            dialog.setMessage("Doing something, please wait.");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Starts empty so that, if post throws, the JSON parse below fails and is caught
            // instead of reading a null array.
            byte[] bytArr = {};

            try {
                bytArr = post(url, map, byteMap);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The response bytes are decoded with the platform default charset before parsing
                // as JSON.
                String str = new String(bytArr);
                JSONObject jsonObject = new JSONObject(str);
                // getString throws when "body_image" is missing, which jumps to the catch, so
                // Crop_Activity starts only for a reply carrying that field.
                String strr = jsonObject.getString("body_image");
                Log.e("Str", strr + "");
                // The field is base64 text of an encoded image. It is decoded to bytes, and
                // BitmapFactory then builds the bitmap stored in Utils.edit_bitmap.
                byte[] decodedString = Base64.decode(strr, Base64.DEFAULT);
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                Log.e("bitmap", decodedByte + "");
                Utils.edit_bitmap = decodedByte;

                Intent i = new Intent(FolderImageActivity.this, Crop_Activity.class);
                startActivity(i);
            } catch (Exception err) {
                err.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns. The finally block clears the dialog
         * field even when dismiss throws, so onPreExecute builds a fresh dialog for the next
         * upload.
         */
        @Override
        protected void onPostExecute(Void result) {
            try {
                if ((dialog != null) && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (final Exception e) {

            } finally {
                dialog = null;
            }
        }

    }

    protected static Object fallbackObject;
    /**
     * Timeouts in milliseconds, used by both post methods: 50 seconds to connect and 100 seconds
     * per read.
     */
    private final static int CONNECT_TIME_OUT = 50000;
    private final static int READ_OUT_TIME = 100000;
}
