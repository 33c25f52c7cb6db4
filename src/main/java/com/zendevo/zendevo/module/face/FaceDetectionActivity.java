/*
 * Lists the account's family faces with their pictures and lets a tap rename or delete one.
 * loadFaces fills the list from the cloud, then hands a copy to loadPictures, which downloads on
 * AppConfig.executor and posts each picture back to the UI thread. The faces list and pictures map
 * are touched only on the UI thread, and the adapter reads both. A rename or delete goes through
 * change, which reloads the whole list on success.
 */
package com.zendevo.zendevo.module.face;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.BaseFaceInfo;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.DeleteBaseFaceInfoRequest;
import com.zendevo.zendevo.request.FaceBaseInfoRequest;
import com.zendevo.zendevo.request.UpdateBaseFaceLabelRequest;
import com.zendevo.zendevo.util.FileUtil;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The account's family faces (FaceBaseInfoRequest), each with its picture
 * (FileUtil.downloadFaceDetectPic); a tap renames (UpdateBaseFaceLabelRequest) or deletes
 * (DeleteBaseFaceInfoRequest) the face.
 */
public class FaceDetectionActivity extends BaseActivity {
    /**
     * Backs the adapter; replaced wholesale on each successful load, on the UI thread only.
     */
    private final List<BaseFaceInfo> faces = new ArrayList<>();
    /**
     * Pictures by face baseId, written on the UI thread as downloads finish; a face with no entry
     * yet shows no picture.
     */
    private final Map<String, Bitmap> pictures = new HashMap<>();
    /**
     * Base ids whose download has already started; it is filled from the executor thread, hence
     * the synchronized set. Ids are never removed, so after a reload a face that was already
     * requested keeps its stored picture and is not fetched again.
     */
    private final Set<String> requested = Collections.synchronizedSet(new HashSet<String>());
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return faces.size();
        }

        @Override
        public BaseFaceInfo getItem(int position) {
            return faces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: setImageBitmap with a null entry clears a reused row's old
            // picture until this face's arrives.
            if (convertView == null) {
                convertView = LayoutInflater.from(FaceDetectionActivity.this).inflate(R.layout.face_detection_item, parent, false);
            }
            BaseFaceInfo face = faces.get(position);
            ((TextView) convertView.findViewById(R.id.tv_face_name)).setText(face.getFaceName());
            ((ImageView) convertView.findViewById(R.id.iv_face_pic)).setImageBitmap(pictures.get(face.getBaseId()));
            return convertView;
        }
    };

    @Override
    public void create() {
        setContentView(R.layout.activity_face_detection);
        findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        ListView list = (ListView) findViewById(R.id.lv_faces);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFaceActions(faces.get(position));
            }
        });
        loadFaces();
    }

    private void loadFaces() {
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponseSucceed(Request request, Object result) {
                faces.clear();
                faces.addAll((List<BaseFaceInfo>) result);
                adapter.notifyDataSetChanged();
                findViewById(R.id.tv_face_empty).setVisibility(faces.isEmpty() ? View.VISIBLE : View.GONE);
                // A copy goes to the background loop so a later reload clearing faces on the UI
                // thread cannot change the list while it is iterated.
                loadPictures(new ArrayList<>(faces));
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                ToastUtils.show(R.string.set_fail);
            }
        }, new FaceBaseInfoRequest()).build());
    }

    /** The faces' pictures, fetched once each off the main thread. */
    private void loadPictures(final List<BaseFaceInfo> toLoad) {
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                for (final BaseFaceInfo face : toLoad) {
                    // add returns false for an id already requested, so each face is downloaded at
                    // most once, even if two loads overlap.
                    if (!requested.add(face.getBaseId())) {
                        continue;
                    }
                    final Bitmap picture = FileUtil.downloadFaceDetectPic(face.getBaseId());
                    // The map and the adapter are updated on the UI thread; one download finishing
                    // refreshes the whole list.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pictures.put(face.getBaseId(), picture);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    private void showFaceActions(final BaseFaceInfo face) {
        new AlertDialog.Builder(this)
                .setTitle(face.getFaceName())
                .setItems(new CharSequence[]{getString(R.string.rename), getString(R.string.s_delete)}, (dialog, which) -> {
                    // Item 0 is rename and item 1 is delete, in the order of the CharSequence
                    // array.
                    if (which == 0) {
                        final EditText name = new EditText(this);
                        name.setText(face.getFaceName());
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.rename)
                                .setView(name)
                                .setNegativeButton(R.string.s_cancel, null)
                                .setPositiveButton(R.string.s_save, (d, w) -> {
                                    String label = name.getText().toString().trim();
                                    // The name is trimmed and a blank one is dropped without a
                                    // message: "  " trims to "" and no request is sent.
                                    if (!TextUtils.isEmpty(label)) {
                                        change(new UpdateBaseFaceLabelRequest(face.getBaseId(), label));
                                    }
                                }).show();
                    } else {
                        new AlertDialog.Builder(this)
                                .setMessage(getString(R.string.face_detection_delete_tip, face.getFaceName()))
                                .setNegativeButton(R.string.s_cancel, null)
                                .setPositiveButton(R.string.s_delete, (d, w) -> change(new DeleteBaseFaceInfoRequest(face.getBaseId())))
                                .show();
                    }
                }).show();
    }

    /** Sends a rename or delete, then lists the faces again. */
    private void change(Request request) {
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                // On success the list is fetched again rather than edited in place; pictures
                // already stored for unchanged ids stay in the map.
                loadFaces();
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                ToastUtils.show(R.string.set_fail);
            }
        }, request).build());
    }

    @Override
    protected void onRelease() {
    }
}
