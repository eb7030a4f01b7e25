package com.prisario.photoeditor.ui.sticker;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.backgrounderaser.R;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.util.ArrayList;
import java.util.List;

import app.database.FontDao;
import app.palette.BackgroundColorManager;
import photo.text.TextSticker;

/**
 * The editors' text panel for the selected text sticker: a font tab with the stored fonts and a
 * colour tab with the solid colours (and the colour picker's colour).
 */
public class StickerTextMenuView extends StickerFunctionView implements View.OnClickListener {
    private final StickerView stickerView;
    private final List<FontEntity> fonts = new ArrayList<>();
    private final RecyclerView fontList;
    private final RecyclerView colorList;
    private final TextView fontTab;
    private final TextView colorTab;
    private final FontAdapter fontAdapter = new FontAdapter();
    private final ColorAdapter colorAdapter;

    public StickerTextMenuView(BaseEditorActivity activity, StickerView stickerView) {
        super(activity, R.layout.sticker_text_menu);
        this.stickerView = stickerView;
        view.findViewById(R.id.sticker_text_close).setOnClickListener(this);
        fontTab = view.findViewById(R.id.text_tab_font);
        colorTab = view.findViewById(R.id.text_tab_color);
        fontTab.setOnClickListener(this);
        colorTab.setOnClickListener(this);
        fontList = view.findViewById(R.id.text_font_list);
        fontList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        fontList.setAdapter(fontAdapter);
        colorList = view.findViewById(R.id.text_color_list);
        colorList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(activity, BackgroundColorManager.getInstance(activity).getSolidColors(),
                new ColorAdapter.ColorSelectListener() {
                    @Override
                    public int getSelectedColor() {
                        TextSticker sticker = stickerView.getCurrentTextSticker();
                        return sticker == null || sticker.getTextColorValue() == null ? 0 : sticker.getTextColorValue().getColor3();
                    }

                    @Override
                    public void onColorSelected(int position, int color) {
                        setPickerColor(color);
                    }
                });
        colorList.setAdapter(colorAdapter);
        refreshData();
        showFontPager();
    }

    public void refreshData() {
        fonts.clear();
        fonts.addAll(FontDao.getInstance().getAllFonts());
        fontAdapter.notifyDataSetChanged();
        colorAdapter.notifyDataSetChanged();
    }

    public void showFontPager() {
        fontList.setVisibility(View.VISIBLE);
        colorList.setVisibility(View.GONE);
        fontTab.setSelected(true);
        colorTab.setSelected(false);
    }

    private void showColorPager() {
        fontList.setVisibility(View.GONE);
        colorList.setVisibility(View.VISIBLE);
        fontTab.setSelected(false);
        colorTab.setSelected(true);
    }

    /**
     * Sets the font on the selected text sticker.
     */
    public void useFontEntity(FontEntity fontEntity) {
        TextSticker sticker = stickerView.getCurrentTextSticker();
        if (sticker != null && fontEntity != null) {
            sticker.setFont(fontEntity).refresh();
            stickerView.invalidate();
        }
        refreshData();
    }

    /**
     * Sets the colour on the selected text sticker.
     */
    public void setPickerColor(int color) {
        TextSticker sticker = stickerView.getCurrentTextSticker();
        if (sticker != null) {
            sticker.setTextColor(new ColorEntity(0, color), false).refresh();
            stickerView.invalidate();
        }
        colorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sticker_text_close) {
            hide(true);
        } else if (id == R.id.text_tab_font) {
            showFontPager();
        } else if (id == R.id.text_tab_color) {
            showColorPager();
        }
    }

    public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.sticker_text_font_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final FontEntity font = fonts.get(position);
            TextView textView = (TextView) holder.itemView;
            textView.setTypeface(font.isNormalFont() || !font.isLocalFont() ? Typeface.DEFAULT : typefaceOf(font));
            TextSticker sticker = stickerView.getCurrentTextSticker();
            textView.setSelected(sticker != null && sticker.getFont2() != null
                    && java.util.Objects.equals(font.getFontPath(), sticker.getFont2().getFontPath()));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    useFontEntity(font);
                }
            });
        }

        private Typeface typefaceOf(FontEntity font) {
            try {
                return font.isStorageFont() ? Typeface.createFromFile(font.getFontPath())
                        : Typeface.createFromAsset(activity.getAssets(), font.getFontPath());
            } catch (RuntimeException e) {
                return Typeface.DEFAULT;
            }
        }

        @Override
        public int getItemCount() {
            return fonts.size();
        }
    }
}
