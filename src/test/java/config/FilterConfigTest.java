package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.opengl.GLES20;

import com.prisario.photoeditor.manager.EditorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.beauty.BeautyMultiFilter;
import app.filter.base.ImageFilter;
import app.filter.base.ImageFilterGroup;
import app.filter2.AdoreFilter;
import app.filter2.AmaroFilter;
import app.filter2.MultiplyBlendFilter;
import app.filter3.InkwellFilter;
import app.warmup.HighWarmStrategy;
import glfilter.AdjustableGlFilter;
import glfilter.GbFilter;

/**
 * The filter lists as the editors' filter menus get them from EditorManager, and a filter applied
 * with an intensity up to the uniforms it sends to GL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FilterConfigTest.RecordingGles20.class)
public class FilterConfigTest {

    /** Records the float uniforms that the filters send; GL itself does not run here. */
    @Implements(GLES20.class)
    public static class RecordingGles20 {
        /**
         * Static, so it lives across tests; each check clears it before drawing.
         */
        static final List<float[]> uniforms = new ArrayList<>();

        @Implementation
        protected static void glUniform1f(int location, float value) {
            // The location is stored as a float and cast back to int when compared.
            uniforms.add(new float[]{location, value});
        }

        @Implementation
        protected static int glCreateProgram() {
            // Gives a program id of 0, since no GL context exists here.
            return 0;
        }
    }

    private FilterConfig menuConfig() {
        // A new EditorManager for each test, so no filter config is carried over from another.
        EditorManager.instance = new EditorManager(RuntimeEnvironment.getApplication());
        return EditorManager.getInstance().getFilterConfig();
    }

    @Test
    public void menusGetTabsGroupsAndGlitchFilters() {
        FilterConfig config = menuConfig();
        // The config is made once and then returned as is.
        assertSame(config, EditorManager.getInstance().getFilterConfig());
        List<FilterSet> tabs = config.getFilterSets();
        assertEquals(3, tabs.size());
        String[] titles = {"Filter", "Adjust", "Glitch"};
        for (int i = 0; i < 3; i++) {
            // A tab's type is its index: 0, 1 and 2.
            assertEquals(i, tabs.get(i).getType());
            assertEquals(titles[i], RuntimeEnvironment.getApplication().getString(tabs.get(i).getTitleRes()));
        }

        // Every filter group in menu order, and the first commit's classes reachable in them.
        assertEquals(9, config.getFilterGroups().size());
        Set<Class<?>> classes = new HashSet<>();
        for (ImageFilter filter : config.getFilters()) {
            classes.add(filter.getClass());
        }
        for (Class<?> c : new Class<?>[]{HighWarmStrategy.class, AmaroFilter.class, InkwellFilter.class,
                MultiplyBlendFilter.class, AdoreFilter.class, BeautyMultiFilter.class, filter.ResFilter.class}) {
            assertTrue(c.getName(), classes.contains(c));
        }
        int total = 0;
        for (int i = 0; i < config.getFilterGroups().size(); i++) {
            // Start positions are running totals of group sizes: if group 0 held 20 filters, group
            // 1 would start at 20.
            assertEquals(total, config.getSetStartPosition(i));
            // The first position of each group maps back to that group.
            assertEquals(i, config.getFilterSetPosition(null, total));
            // a menu's set list opens with its "none" entry: group i is at position i + 1
            total += config.getFilters(i + 1).size();
        }
        assertEquals(total, config.getFilters().size());
        // group 0 opens with the warm strategies, then the classic filters
        ImageFilter amaro = (ImageFilter) config.getFilters(1).get(2);
        assertTrue(amaro instanceof AmaroFilter);
        assertEquals("Amaro", config.getFilterName(amaro.getThumb()));
        assertEquals("C14", config.getFilterName(((ImageFilter) config.getFilters(1).get(13)).getThumb()));

        // A raw list; the items are checked and cast one by one.
        List glitches = config.getGlitchFilters();
        assertEquals(10, glitches.size());
        for (Object glitch : glitches) {
            assertTrue(glitch instanceof AdjustableGlFilter);
        }
    }

    @Test
    public void appliedFilterSendsItsIntensityAndGlitchProgress() {
        FilterConfig config = menuConfig();
        ImageFilter original = config.getDefaultFilter();
        ImageFilterGroup group = new ImageFilterGroup(java.util.Arrays.asList(original, new ImageFilter()));
        // As the filter pagers do: the picked filter starts at 100 and goes into the group, whose
        // view initialises it; then the seek bar sets its intensity.
        ImageFilter picked = (ImageFilter) config.getFilters(1).get(2);
        picked.setIntensity(100);
        group.replaceFilter(0, picked);
        assertSame(picked, group.getFilters().get(0));
        // Init comes before the seek bar value, so the 75 set after it is the one drawn.
        picked.ifNeedInit();
        picked.setIntensity(75);

        RecordingGles20.uniforms.clear();
        picked.onDraw(0, java.nio.FloatBuffer.allocate(8), java.nio.FloatBuffer.allocate(8));
        // The intensity is the last uniform sent, scaled from 0-100 to 0-1: 75 gives 0.75.
        float[] last = RecordingGles20.uniforms.get(RecordingGles20.uniforms.size() - 1);
        assertEquals(picked.intensityLocation, (int) last[0]);
        assertEquals(0.75f, last[1], 1e-6);
        assertEquals(75, picked.getIntensity());

        GbFilter gb = (GbFilter) config.getGlitchFilters().get(0);
        assertEquals(0.09f, gb.strength, 1e-6); // default progress 30 of 0.3
        RecordingGles20.uniforms.clear();
        gb.setProgress(100);
        gb.onDraw(0, java.nio.FloatBuffer.allocate(8), java.nio.FloatBuffer.allocate(8));
        // Progress 100 sends the full 0.3.
        assertEquals(0.3f, RecordingGles20.uniforms.get(RecordingGles20.uniforms.size() - 1)[1], 1e-6);
    }
}
