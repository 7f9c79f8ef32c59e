/*
 * Shows the emoji set as a grid of characters plus a delete key, and forwards taps to a listener.
 * The grid rows are built from FaceManager's list in its order. A tap's position therefore maps
 * straight back to the Emoji handed to onEmojiClick.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel: a grid of the emojis and a delete key.
 */
public class FaceFragment extends BaseFragment {
    private OnEmojiClickListener listener;

    public void setListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.face_fragment, container, false);
        // This is the same cached list FaceManager holds. The glyphs are built in its order, so a
        // grid position indexes straight back into it.
        final List<Emoji> emojis = FaceManager.getEmojiList();
        List<String> glyphs = new ArrayList<>();
        for (Emoji emoji : emojis) {
            glyphs.add(emoji.getUnicode());
        }
        GridView grid = view.findViewById(R.id.face_grid);
        // Each cell shows just the emoji character through a plain ArrayAdapter.
        grid.setAdapter(new ArrayAdapter<>(inflater.getContext(), R.layout.face_item, R.id.face_item_text, glyphs));
        grid.setOnItemClickListener((parent, item, position, id) -> {
            // Checked at tap time, so setListener may come after the view exists; without a
            // listener a tap does nothing.
            if (listener != null) {
                listener.onEmojiClick(emojis.get(position));
            }
        });
        view.findViewById(R.id.face_delete).setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmojiDelete();
            }
        });
        return view;
    }

    public interface OnEmojiClickListener {
        void onEmojiDelete();

        void onEmojiClick(Emoji emoji);

        void onCustomFaceClick(int groupIndex, Emoji emoji);
    }
}
