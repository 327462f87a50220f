/*
 * Shows a grid of photos with a checkbox per cell. Checking a photo outside max-select mode
 * shrinks it, uploads it as a multipart POST, and opens Crop_Activity with the returned image.
 * Rows come from the static photos list that addAll fills, and binding loads each thumbnail and
 * wires its checkbox. In max-select mode a checked photo only adds its URI to the selection kept
 * in Utils, up to ten entries. Otherwise the listener fills map and byteMap and starts
 * RetrieveFeedTask, which calls post off the main thread, stores the decoded reply in
 * Utils.edit_bitmap and then finishes the host Activity.
 */
package autoBack.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quavonix.backgroundchnager.cutout.R;
import com.quavonix.backgroundchnager.cutout.Utils;
import com.quavonix.backgroundchnager.cutout.activity.Crop_Activity;
import com.quavonix.backgroundchnager.cutout.activity.FolderImageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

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

public class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    static boolean isActionMultiplePick;

    /**
     * Static, so every adapter instance reads and replaces the same list; addAll clears it before
     * copying, so the latest call wins.
     */
    public static ArrayList<MediaGalleryController.PhotoEntry> photos = new ArrayList<>();
    /**
     * Replaced with a new dialog on every bind, so RetrieveFeedTask shows whichever dialog the
     * most recently bound row created.
     */
    public ProgressDialog dialog ;
    Context acontext;
    Bitmap decodedByte;
    Button btn_edit;

    ImageLoader imageLoader;
    /**
     * Chosen once when the class loads and reused as the multipart delimiter for every request
     * made by post.
     */
    private static String boundaryString = getBoundary();
    /**
     * Connect timeout of 50 seconds and read timeout of 100 seconds, both in milliseconds, applied
     * in post.
     */
    private static final int CONNECT_TIME_OUT = 50000;
    private static final int READ_OUT_TIME = 100000;

    /**
     * The listener fills map and byteMap and then starts RetrieveFeedTask, whose doInBackground
     * reads these fields, so they must be set before execute is called.
     */
    HashMap<String, String> map;
    HashMap<String, byte[]> byteMap ;
    int selectionIndex;
    private Bitmap bm;

    CellFeedViewHolder cellFeedViewHolder = null;
    int itemCount = 0;
    int VIEW_TYPE = 0;

    int counter = 0;

    /**
     * The upload endpoint, read once when the adapter is constructed.
     */
    String url = Utils.segmentUrl();


    public PhotoListAdapter( Context acontext ,ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        this.acontext = acontext;
    }

    /**
     * Copies the entries rather than keeping the passed list, then redraws every row.
     */
    public void addAll(ArrayList<MediaGalleryController.PhotoEntry> a){
        photos.clear();
        photos.addAll(a);
        itemCount = photos.size();

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Builds a 32-character boundary by drawing each character at random from the first 63
     * characters of the alphabet string.
     */
    private static String getBoundary() {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 32; ++i) {
            String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-";
            sb.append(str.charAt(random.nextInt(63)));
        }
        return sb.toString();
    }

    /**
     * URLEncoder form encoding, so a single space becomes "+".
     */
    private static String encode(String string) throws Exception {
        return URLEncoder.encode(string, "UTF-8");
    }

    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {

        FrameLayout flGridCell;
        CheckBox imgQueueMultiSelected;

        ImageView ivPhoto;
        TextView selectedIm;

        public CellFeedViewHolder(View convertView) {

            super(convertView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        CellFeedViewHolder cellFeedViewHolder = (CellFeedViewHolder) viewHolder;
        bindGridFeedItem(i, cellFeedViewHolder);


        dialog= new ProgressDialog(acontext);

        cellFeedViewHolder.imgQueueMultiSelected.setOnCheckedChangeListener(null); //prevent old listeners from triggering
        // The old listener is detached first so that restoring the saved checked state on a
        // recycled row does not act as a user tap and start an upload.
        cellFeedViewHolder.imgQueueMultiSelected.setChecked(photos.get(i).isSelected());
        //register with new listener
        cellFeedViewHolder.imgQueueMultiSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                       final MediaGalleryController.PhotoEntry photoEntry = photos.get(i);
                    String path =photoEntry.path;
                        Uri uri = Uri.parse(path);

                       if (checked) {

                           // In max-select mode, a check only records the URI and updates the
                           // counter label, and the ten-item cap is tracked by Utils.j.
                           if (Utils.isMaxSelect){
                               // With j at 9 the tenth pick is accepted and j becomes 10, so every
                               // later check only shows the limit toast.
                               if (Utils.j < 10){
                                   Utils.uri.add(uri);
                                   Utils.j++;
                                   Toast.makeText(acontext, "Maximum ckecked", 2000).show();
                                   Utils.selected++;
                                   FolderImageActivity.selectedIm.setText("" +Utils.selected);
                               }else {

                                   Toast.makeText(acontext, "Maximum Select limit" +Utils.j, 2000).show();
                               }
                           }else {
                               // In single mode, checking the box records the file and starts the
                               // compress-and-upload path.
                               Utils.selected++;
                               Utils.selectedImageUri = uri;

                               File file = new File(path);
                               Utils.file = file;

                               try {
                                   bm = new Compressor(acontext).compressToBitmap(file);
                               } catch (Exception e) {
                                   e.printStackTrace();
                               }
                               Bitmap compressedImageBitmap = BitmapFactory.decodeFile(file.getPath());
                               // A file that does not decode as a picture is not sent.
                               if (compressedImageBitmap == null) {
                                   return;
                               }

                               int maxSize = 204800  ; //200 KB limit
                               int quality = 104; //Initializing Quality
                               // Only pictures at least 1024 pixels on both sides are downsampled.
                               if (compressedImageBitmap.getWidth() >= 1024 &&
                                       compressedImageBitmap.getHeight() >= 1024) {
                                   BitmapFactory.Options options = new BitmapFactory.Options();
                                   options.inSampleSize = 1;

                                   // Each pass decodes the file from disk again with a larger
                                   // sample size. The loop stops as soon as either side drops
                                   // below 1024.
                                   while ((compressedImageBitmap.getWidth() >= 1024 && compressedImageBitmap.getHeight() >= 1024)) {
                                       options.inSampleSize++;
                                       compressedImageBitmap = BitmapFactory.decodeFile(file.getPath(), options);
                                   }
                                   Log.d("CropActivity", "Resize: " + options.inSampleSize);
                               }

                               // Starting at maxSize makes the quality loop run at least once.
                               int streamLength = maxSize;


                               // Quality starts at 104 and drops by 5 before each encode, so the
                               // tries are 99, 94, 89 and so on. The loop stops at the first JPEG
                               // under 204800 bytes, and quality keeps that value.
                               while (streamLength >= maxSize) {


                                   ByteArrayOutputStream bmpStream = new ByteArrayOutputStream();
                                   quality -= 5;
                                   Log.d("CropActivity", "Quality: " + quality);

                                   compressedImageBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bmpStream);

                                   byte[] bmpPicByteArray = bmpStream.toByteArray();
                                   streamLength = bmpPicByteArray.length;
                                   Log.d("CropActivity", "Size: " + streamLength);
                               }
                               try {
                                   // Writes the re-encoded JPEG at the quality the loop settled on
                                   // to the app's cache, leaving the picked photo as it was.
                                   FileOutputStream out = new FileOutputStream(new File(acontext.getCacheDir(), "upload.jpg"));
                                   compressedImageBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                                   out.flush();
                                   out.close();
                               } catch (Exception e) {
                                   Log.e("CropActivity", "Error on saving file");
                               }

                               // The bytes actually uploaded are encoded again at a fixed quality
                               // of 80, separate from the quality the loop found.
                               ByteArrayOutputStream stream = new ByteArrayOutputStream();
                               compressedImageBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                               byte[] byte_arr = stream.toByteArray();

                               map = new HashMap<String, String>();
                               byteMap = new HashMap<String, byte[]>();

                               String api_key = "YOUR_API_KEY";
                               String api_secret = "YOUR_API_SECRET";


                               map.put("api_key", api_key);
                               map.put("api_secret", api_secret);

                               // Sent as the file part named image_file; the two string entries
                               // above become plain form fields.
                               byteMap.put("image_file", byte_arr);

                               try {
                                   new RetrieveFeedTask().execute();
                               } catch (Exception e) {
                                   e.printStackTrace();
                               }

                               // Runs right after the task starts, without waiting for the upload
                               // to finish.
                               Utils.AllP = 0;
                           }
                       } else {
                           // In max-select mode, unchecking changes the counts only if the URI was
                           // recorded, so the counter and list stay in step.
                           if (Utils.isMaxSelect){
                               if (Utils.uri.contains(uri)){
                                   Toast.makeText(acontext, "Maximum Unckeckedt" , 2000).show();
                                   Utils.uri.remove(uri);
                                   Utils.j--;
                                   Utils.selected--;
                                   FolderImageActivity.selectedIm.setText("" +Utils.selected);
                               }
                           }else {
                               // In single mode the count drops and the label updates even when
                               // the URI was never added to Utils.uri.
                               Utils.selected--;
                               FolderImageActivity.selectedIm.setText("" +Utils.selected);
                               Utils.uri.remove(uri);
                           }
                       }

                   }
        });
    }





     /**
      * Writes a multipart/form-data body by hand. Each text field becomes a part, then each byte
      * array becomes a file part, and a closing "--boundary--" line ends the body. The reply body
      * is returned as raw bytes.
      */
     protected static byte[] post(String url,
                        HashMap<String, String> map,
                        HashMap<String, byte[]> fileMaps) throws Exception {
        HttpURLConnection conn = null;
        URL uri = new URL(url);
        conn = (HttpURLConnection) uri.openConnection();
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(CONNECT_TIME_OUT);
        conn.setReadTimeout(READ_OUT_TIME);
        conn.setRequestProperty("accept", "*/*");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="
                + boundaryString);
        conn.setRequestProperty("connection", "Keep-Alive");
        conn.setRequestProperty("user-agent",
                "Mozilla/4.0 (compatible;MSIE 6.0;Windows NT 5.1;SV1)");
        DataOutputStream os = new DataOutputStream(conn.getOutputStream());

        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            os.writeBytes("--" + boundaryString + "\r\n");
            os.writeBytes("Content-Disposition: form-data; name=\"" + key
                    + "\"\r\n");
            os.writeBytes("\r\n");
            os.writeBytes(value + "\r\n");
        }

        // A null or empty fileMaps sends only the text fields.
        if (fileMaps != null && fileMaps.size() > 0) {
            for (Map.Entry<String, byte[]> fileEntry : fileMaps.entrySet()) {
                os.writeBytes("--" + boundaryString + "\r\n");
                os.writeBytes("Content-Disposition: form-data; name=\""
                        + fileEntry.getKey() + "\"; filename=\""
                        + encode(" ") + "\"\r\n");
                os.writeBytes("\r\n");
                os.write(fileEntry.getValue());
                os.writeBytes("\r\n");
            }
        }

        os.writeBytes("--" + boundaryString + "--" + "\r\n");
        os.writeBytes("\r\n");
        os.flush();
        os.close();
        InputStream is = null;
        int responsecode = 0;
        // Reading the response code completes the request. A 200 reply is read from the input
        // stream, and any other code from the error stream, so server error bodies are also
        // returned.
        responsecode = conn.getResponseCode();
        Log.e("Code ",""+responsecode);

        try {
            if (responsecode == 200) {
                is = conn.getInputStream();
            } else {
                is = conn.getErrorStream();
            }
        } catch (SSLException e) {
            e.printStackTrace();
            // An SSLException while opening the reply stream yields an empty array, which the
            // caller's JSON parse then rejects.
            return new byte[0];
        }
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        byte[] bytestream1 = new byte[4096];
        int ch;
        // Copies the reply in chunks of up to 4096 bytes until the end of the stream.
        while ((ch = is.read(bytestream1)) != -1) {
            bytestream.write(bytestream1, 0, ch);
        }
        byte[] data = bytestream.toByteArray();
        Log.e("bytes",""+bytestream.toByteArray());
        is.close();
        return data;

    }


    private void bindGridFeedItem(final int i, CellFeedViewHolder cellFeedViewHolder) {


        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        
        // Loads the thumbnail path, showing a tenth-size preview first, and uses the mask_3
        // drawable while loading and on error.
        Glide.with(acontext)
                .load(photos.get(i).thumbPath)
                .placeholder(R.drawable.mask_3)
                .thumbnail(0.1f)
                .dontAnimate()
                .centerCrop()
                .error(R.drawable.mask_3)
                .into(cellFeedViewHolder.ivPhoto);

        // Tags the checkbox with its position.
        cellFeedViewHolder.imgQueueMultiSelected.setTag(i);
    }

    @Override
    @SuppressLint("InlinedApi")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Only view type 0 is built here, and getItemViewType always returns VIEW_TYPE, which
        // starts at 0.
        if (i== 0){
            try {
                View view;

                view = LayoutInflater.from(ApplicationLoader.applicationContext).inflate(R.layout.row_video_grid, viewGroup, false);

                // The holder is stored in a field and also returned, so each call replaces the
                // field's holder.
                cellFeedViewHolder = new CellFeedViewHolder(view);


                cellFeedViewHolder.flGridCell = view.findViewById(R.id.flGridCell);
                // Each cell is a third of the screen width tall; on a 1080-pixel-wide screen, rows
                // are 360 pixels high.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, (AndroidUtilites.getScreenWidth() / 3) );
                cellFeedViewHolder.flGridCell.setLayoutParams(layoutParams);

                cellFeedViewHolder.ivPhoto = view.findViewById(R.id.ivPhoto);

                cellFeedViewHolder.imgQueueMultiSelected = view.findViewById(R.id.checkBox1);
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

    @Override
    @SuppressLint("ShowToast")
    public void onClick(View view) {
    }

    class RetrieveFeedTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the upload and cannot be cancelled, so the screen
            // stays blocked until onPostExecute dismisses it.
            dialog.setMessage("Doing something, please wait.");
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected Void doInBackground(Void... urls) {
            byte[] responseBodyImage =new byte[0];

            try {
                // If post throws, the response stays empty, so the JSON parse below fails and no
                // crop screen opens.
                responseBodyImage =  post(url, map, byteMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String json = new String(responseBodyImage);
                JSONObject jsonObj = new JSONObject(json);
                // The reply must be a JSON object whose body_image field holds a base64-encoded
                // image. Any failure on the way is caught and only logged.
                String Str = jsonObj.getString("body_image");
                Log.e("Str", "" + Str);

                byte[] decodedString = Base64.decode(Str, Base64.DEFAULT);
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                Log.e("bitmap",""+decodedByte);

                // Crop_Activity gets the image through this shared Utils field rather than through
                // the Intent.
                Utils.edit_bitmap = decodedByte;

                Intent intent = new Intent(acontext, Crop_Activity.class);
                acontext.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (dialog != null){
                dialog.dismiss();
            }
            // The screen closes once its dialog is gone, not while it still shows.
            ((Activity)acontext).finish();
        }
    }
}
