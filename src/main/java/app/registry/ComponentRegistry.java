/*
 * Builds a fixed set of image filter objects from one Context and hands them out as ten ordered
 * lists, group 0 through group 9. The constructor creates every filter up front and stores each in
 * its own public final field, while the ten lists start empty. Each getGroupNItems method fills
 * its list from those fields on the first call that finds it empty, then returns that same list
 * object on every call, so all callers share both the list and the filter instances inside it.
 * getLazyHolder works apart from the lists and creates a plain ImageFilter only when first asked.
 * The getters need no particular call order; only the constructor must run first, which Java
 * guarantees.
 */
package app.registry;

import android.content.Context;

import app.filter.base.ImageFilter;
import app.filter2.AdoreFilter;
import app.filter2.AmaroFilter;
import app.filter2.BleachFilter;
import app.filter2.BlueCrushFilter;
import app.filter2.FairytaleFilter;
import app.filter2.HefeFilter;
import app.filter2.InstantFilter;
import app.filter2.MultiplyBlendFilter;
import app.filter2.PixarFilter;
import app.filter2.PixelizeFilter;
import app.filter2.ProcessFilter;
import app.filter2.PunchFilter;
import app.filter2.ReliefFilter;
import app.filter2.RiseFilter;
import app.filter2.SketchFilter;
import app.filter2.SutroFilter;
import app.filter3.BlackWhiteFilter;
import app.filter3.InkwellFilter;
import app.filter3.SteelFilter;
import filter.ResFilter;
import glfilter.GbFilter;
import glfilter.Pixel1Filter;
import glfilter.Pixel2Filter;
import glfilter.Pixel3Filter;
import glfilter.Pixel4Filter;
import glfilter.RbFilter;
import glfilter.RgFilter;
import glfilter.RgbFilter;
import glfilter.ShakeFilter;
import glfilter.SoulFilter;
import app.beauty.BeautyMultiFilter;
import app.beauty.BeautyOneFilter;
import app.beauty.BeautyTwoFilter;
import app.res.DrawableRes;
import app.res.ResIdsG;
import app.warmup.HighWarmStrategy;
import app.warmup.NormalWarmStrategy;

import filter.Group9Filter2;
import filter.ColorTemperatureGpuFilter;
import filter.CurveGpuFilter;
import filter.Group0Filter13;
import filter.Group2Filter0;
import filter.Group2Filter1;
import filter.Group2Filter10;
import filter.Group2Filter11;
import filter.Group2Filter12;
import filter.Group2Filter14;
import filter.Group2Filter15;
import filter.Group2Filter16;
import filter.Group2Filter2;
import filter.Group2Filter3;
import filter.Group2Filter4;
import filter.Group2Filter5;
import filter.Group2Filter6;
import filter.Group2Filter7;
import filter.Group2Filter8;
import filter.Group2Filter9;
import filter.Group7Filter0;
import filter.Group7Filter1;
import filter.Group7Filter10;
import filter.Group7Filter11;
import filter.Group7Filter12;
import filter.Group7Filter13;
import filter.Group7Filter14;
import filter.Group7Filter15;
import filter.Group7Filter16;
import filter.Group7Filter17;
import filter.Group7Filter2;
import filter.Group7Filter4;
import filter.Group7Filter5;
import filter.Group7Filter6;
import filter.Group7Filter7;
import filter.Group7Filter8;
import filter.Group9Filter0;
import filter.Group9Filter1;
import filter.Group9Filter11;
import filter.Group9Filter12;
import filter.Group9Filter13;
import filter.Group9Filter15;
import filter.Group9Filter16;
import filter.Group9Filter3;
import filter.Group9Filter4;
import filter.Group9Filter5;
import filter.Group9Filter6;
import filter.Group9Filter7;
import filter.HueGpuFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds every filter entry and builds each group's list the first time it is requested.
 */
public abstract class ComponentRegistry {

    /**
     * Created on the first getLazyHolder call rather than in the constructor. Because it is public
     * and not final, outside code can replace it or set it back to null, and a null value makes
     * the next getLazyHolder call build a fresh ImageFilter.
     */
    public ImageFilter lazyHolder;

    /**
     * These are raw ArrayList fields, so elements come out as Object and callers must cast them.
     * final fixes only the list reference, not its contents. Each list starts empty and is filled
     * by its matching getter, which returns the field itself, so anything a caller adds, removes
     * or clears changes what every later caller sees.
     */
    public final ArrayList group0Items;
    public final ArrayList group1Items;
    public final ArrayList group7Items;
    public final ArrayList group5Items;
    public final ArrayList group6Items;
    public final ArrayList group2Items;
    public final ArrayList group3Items;
    public final ArrayList group9Items;
    public final ArrayList group4Items;
    public final ArrayList group8Items;


    /**
     * The two warm strategies take indices 0 and 1 of the group 0 list, which is why the group 0
     * filter fields start numbering at 2. In every group, the field groupNItemK ends up at index K
     * of its list.
     */
    public final HighWarmStrategy highWarmStrategy;
    public final NormalWarmStrategy normalWarmStrategy;
    /**
     * Each group 0 filter from index 2 onward has its own class, so these entries can also be told
     * apart by type. Only the strategies at indices 0 and 1 come from app.warmup.
     */
    public final AmaroFilter group0Item2;
    public final HefeFilter group0Item3;
    public final RiseFilter group0Item4;
    public final SutroFilter group0Item5;
    public final InkwellFilter group0Item6;
    public final BlackWhiteFilter group0Item7;
    public final SteelFilter group0Item8;
    public final PixarFilter group0Item9;
    public final PixelizeFilter group0Item10;
    public final ReliefFilter group0Item11;
    public final SketchFilter group0Item12;
    public final Group0Filter13 group0Item13;

    /**
     * The beauty filters fill group8Items, although no field carries a group 8 name.
     * getGroup8Items adds them in declaration order, with beautyOneFilter at index 0 and
     * beautyMultiFilter9 last at index 11.
     */
    public final BeautyOneFilter beautyOneFilter;
    public final BeautyTwoFilter beautyTwoFilter1;
    public final BeautyTwoFilter beautyTwoFilter2;
    public final BeautyMultiFilter beautyMultiFilter1;
    public final BeautyMultiFilter beautyMultiFilter2;
    public final BeautyMultiFilter beautyMultiFilter3;
    public final BeautyMultiFilter beautyMultiFilter4;
    public final BeautyMultiFilter beautyMultiFilter5;
    public final BeautyMultiFilter beautyMultiFilter6;
    public final BeautyMultiFilter beautyMultiFilter7;
    public final BeautyMultiFilter beautyMultiFilter8;
    public final BeautyMultiFilter beautyMultiFilter9;
    /**
     * Group 1 holds eighteen instances of one class, MultiplyBlendFilter, told apart only by their
     * constructor arguments.
     */
    public final MultiplyBlendFilter group1Item0;
    public final MultiplyBlendFilter group1Item1;
    public final MultiplyBlendFilter group1Item2;
    public final MultiplyBlendFilter group1Item3;
    public final MultiplyBlendFilter group1Item4;
    public final MultiplyBlendFilter group1Item5;
    public final MultiplyBlendFilter group1Item6;
    public final MultiplyBlendFilter group1Item7;
    public final MultiplyBlendFilter group1Item8;
    public final MultiplyBlendFilter group1Item9;
    public final MultiplyBlendFilter group1Item10;
    public final MultiplyBlendFilter group1Item11;
    public final MultiplyBlendFilter group1Item12;
    public final MultiplyBlendFilter group1Item13;
    public final MultiplyBlendFilter group1Item14;
    public final MultiplyBlendFilter group1Item15;
    public final MultiplyBlendFilter group1Item16;
    public final MultiplyBlendFilter group1Item17;
    /**
     * Group 4 uses ten different classes, one per slot, and each field suffix equals the entry's
     * list index.
     */
    public final GbFilter group4Item0;
    public final Pixel1Filter group4Item1;
    public final Pixel2Filter group4Item2;
    public final Pixel3Filter group4Item3;
    public final Pixel4Filter group4Item4;
    public final RbFilter group4Item5;
    public final RgFilter group4Item6;
    public final RgbFilter group4Item7;
    public final ShakeFilter group4Item8;
    public final SoulFilter group4Item9;
    public final Group9Filter0 group9Item0;
    public final Group9Filter1 group9Item1;
    public final Group9Filter2 group9Item2;
    public final Group9Filter3 group9Item3;
    public final Group9Filter4 group9Item4;
    public final Group9Filter5 group9Item5;
    public final Group9Filter6 group9Item6;
    public final Group9Filter7 group9Item7;
    public final HueGpuFilter group9Item8;
    public final filter.Group9Filter9 group9Item9;
    public final filter.Group9Filter9 group9Item10;
    public final Group9Filter11 group9Item11;
    public final Group9Filter12 group9Item12;
    public final Group9Filter13 group9Item13;
    public final Group9Filter13 group9Item14;
    public final Group9Filter15 group9Item15;
    public final Group9Filter16 group9Item16;
    /**
     * The last two group 3 entries come from the effect package and are named by their full name.
     * The first seven are app.filter2 classes.
     */
    public final AdoreFilter group3Item0;
    public final FairytaleFilter group3Item1;
    public final BleachFilter group3Item2;
    public final BlueCrushFilter group3Item3;
    public final InstantFilter group3Item4;
    public final ProcessFilter group3Item5;
    public final PunchFilter group3Item6;
    public final effect.Group3Filter7 group3Item7;
    public final effect.Group3Filter8 group3Item8;
    /**
     * group2Item13 is a CurveGpuFilter, and group2Item17 is the fully named filter.Group2Filter17.
     * Every other slot uses the Group2FilterK class whose K equals its index.
     */
    public final Group2Filter0 group2Item0;
    public final Group2Filter1 group2Item1;
    public final Group2Filter2 group2Item2;
    public final Group2Filter3 group2Item3;
    public final Group2Filter4 group2Item4;
    public final Group2Filter5 group2Item5;
    public final Group2Filter6 group2Item6;
    public final Group2Filter7 group2Item7;
    public final Group2Filter8 group2Item8;
    public final Group2Filter9 group2Item9;
    public final Group2Filter10 group2Item10;
    public final Group2Filter11 group2Item11;
    public final Group2Filter12 group2Item12;
    public final CurveGpuFilter group2Item13;
    public final Group2Filter14 group2Item14;
    public final Group2Filter15 group2Item15;
    public final Group2Filter16 group2Item16;
    public final filter.Group2Filter17 group2Item17;
    /**
     * Groups 6 and 5 are built entirely from ResFilter. Each entry therefore differs from the
     * others only through the ResIdsG id and the DrawableRes value passed to it.
     */
    public final ResFilter group6Item0;
    public final ResFilter group6Item1;
    public final ResFilter group6Item2;
    public final ResFilter group6Item3;
    public final ResFilter group6Item4;
    public final ResFilter group6Item5;
    public final ResFilter group6Item6;
    public final ResFilter group6Item7;
    public final ResFilter group6Item8;
    public final ResFilter group6Item9;
    public final ResFilter group6Item10;
    public final ResFilter group6Item11;
    public final ResFilter group6Item12;
    public final ResFilter group6Item13;
    /**
     * These sixteen ResFilter instances belong to group 5 only. None of them is shared with group
     * 6, even though both groups use the same class.
     */
    public final ResFilter group5Item0;
    public final ResFilter group5Item1;
    public final ResFilter group5Item2;
    public final ResFilter group5Item3;
    public final ResFilter group5Item4;
    public final ResFilter group5Item5;
    public final ResFilter group5Item6;
    public final ResFilter group5Item7;
    public final ResFilter group5Item8;
    public final ResFilter group5Item9;
    public final ResFilter group5Item10;
    public final ResFilter group5Item11;
    public final ResFilter group5Item12;
    public final ResFilter group5Item13;
    public final ResFilter group5Item14;
    public final ResFilter group5Item15;
    /**
     * group7Item9 is a ColorTemperatureGpuFilter and group7Item3 is named by its full name. Every
     * other slot uses the Group7FilterK class whose K equals its index.
     */
    public final Group7Filter0 group7Item0;
    public final Group7Filter1 group7Item1;
    public final Group7Filter2 group7Item2;
    public final filter.Group7Filter3 group7Item3;
    public final Group7Filter4 group7Item4;
    public final Group7Filter5 group7Item5;
    public final Group7Filter6 group7Item6;
    public final Group7Filter7 group7Item7;
    public final Group7Filter8 group7Item8;
    public final ColorTemperatureGpuFilter group7Item9;
    public final Group7Filter10 group7Item10;
    public final Group7Filter11 group7Item11;
    public final Group7Filter12 group7Item12;
    public final Group7Filter13 group7Item13;
    public final Group7Filter14 group7Item14;
    public final Group7Filter15 group7Item15;
    public final Group7Filter16 group7Item16;
    public final Group7Filter17 group7Item17;

    /**
     * Builds every filter eagerly, so creating a registry pays the full cost of every filter
     * constructor at once, even for groups that are never requested. The same context goes to each
     * filter except group2Item17. If any filter constructor throws, no registry object is
     * returned, so none of these lists or filters become reachable through it.
     */
    public ComponentRegistry(Context context) {
        // The initial capacity only sizes the backing array, and an ArrayList grows when more
        // items are added. For example, group0Items starts at 9 and later receives 14 entries, and
        // group8Items starts at 8 and receives 12.
        group0Items = new ArrayList(9);
        group1Items = new ArrayList(17);
        group7Items = new ArrayList(18);
        group5Items = new ArrayList(16);
        group6Items = new ArrayList(14);
        group2Items = new ArrayList(18);
        group3Items = new ArrayList(9);
        group9Items = new ArrayList(17);
        group4Items = new ArrayList(10);
        group8Items = new ArrayList(8);

        // Each filter receives the context plus the DrawableRes value whose name matches its
        // field. The pairing exists only by name; nothing in this class checks it.
        highWarmStrategy = new HighWarmStrategy(context, DrawableRes.highWarmStrategy);
        normalWarmStrategy = new NormalWarmStrategy(context, DrawableRes.normalWarmStrategy);
        group0Item2 = new AmaroFilter(context, DrawableRes.group0Item2);
        group0Item3 = new HefeFilter(context, DrawableRes.group0Item3);
        group0Item4 = new RiseFilter(context, DrawableRes.group0Item4);
        group0Item5 = new SutroFilter(context, DrawableRes.group0Item5);
        group0Item6 = new InkwellFilter(context, DrawableRes.group0Item6);
        group0Item7 = new BlackWhiteFilter(context, DrawableRes.group0Item7);
        group0Item8 = new SteelFilter(context, DrawableRes.group0Item8);
        group0Item9 = new PixarFilter(context, DrawableRes.group0Item9);
        group0Item10 = new PixelizeFilter(context, DrawableRes.group0Item10);
        group0Item11 = new ReliefFilter(context, DrawableRes.group0Item11);
        group0Item12 = new SketchFilter(context, DrawableRes.group0Item12);
        group0Item13 = new Group0Filter13(context, DrawableRes.group0Item13);

        // The order of these assignments does not affect list order. List order is set only by the
        // add calls in each getter.
        beautyOneFilter = new BeautyOneFilter(context, DrawableRes.beauty_1);
        // The two BeautyTwoFilter instances share a class and differ only in their integer
        // argument, 5 or 3, and in their resource.
        beautyTwoFilter1 = new BeautyTwoFilter(context, 5, DrawableRes.beauty_2);
        beautyTwoFilter2 = new BeautyTwoFilter(context, 3, DrawableRes.beauty_3);
        // The nine BeautyMultiFilter instances differ only in their four float arguments and
        // resource. For example, beautyMultiFilter1 and beautyMultiFilter3 differ just in the
        // third value, 0.4f versus 0.7f. beautyMultiFilter1 and beautyMultiFilter2 differ just in
        // the fourth, 0.35f versus 0.6f.
        beautyMultiFilter1 = new BeautyMultiFilter(context, 0.33f, 0.63f, 0.4f, 0.35f, DrawableRes.beauty_4);
        beautyMultiFilter2 = new BeautyMultiFilter(context, 0.33f, 0.63f, 0.4f, 0.6f, DrawableRes.beauty_5);
        beautyMultiFilter3 = new BeautyMultiFilter(context, 0.33f, 0.63f, 0.7f, 0.35f, DrawableRes.beauty_6);
        beautyMultiFilter4 = new BeautyMultiFilter(context, 0.33f, 0.63f, 0.7f, 0.6f, DrawableRes.beauty_7);
        beautyMultiFilter5 = new BeautyMultiFilter(context, 0.33f, 0.3f, 0.7f, 0.6f, DrawableRes.beauty_8);
        beautyMultiFilter6 = new BeautyMultiFilter(context, 0.0f, 0.99f, 0.7f, 0.6f, DrawableRes.beauty_9);
        beautyMultiFilter7 = new BeautyMultiFilter(context, 0.33f, 0.63f, 0.4f, 0.0f, DrawableRes.beauty_10);
        beautyMultiFilter8 = new BeautyMultiFilter(context, 0.33f, 0.63f, 1.0f, 0.0f, DrawableRes.beauty_11);
        beautyMultiFilter9 = new BeautyMultiFilter(context, 0.33f, 0.63f, 0.4f, 1.0f, DrawableRes.beauty_12);

        // The first four blend entries take their source id from ResIdsG and pass 200. Entries 4
        // through 17 take it from the matching DrawableRes source field and pass 100.
        group1Item0 = new MultiplyBlendFilter(context, ResIdsG.group1Item0Source, 200, DrawableRes.multiply_blend);
        group1Item1 = new MultiplyBlendFilter(context, ResIdsG.group1Item1Source, 200, DrawableRes.multiply_blend_1);
        group1Item2 = new MultiplyBlendFilter(context, ResIdsG.group1Item2Source, 200, DrawableRes.multiply_blend_2);
        group1Item3 = new MultiplyBlendFilter(context, ResIdsG.group1Item3Source, 200, DrawableRes.multiply_blend_3);
        group1Item4 = new MultiplyBlendFilter(context, DrawableRes.group1Item4Source, 100, DrawableRes.multiply_blend_4);
        group1Item5 = new MultiplyBlendFilter(context, DrawableRes.group1Item5Source, 100, DrawableRes.multiply_blend_5);
        group1Item6 = new MultiplyBlendFilter(context, DrawableRes.group1Item6Source, 100, DrawableRes.multiply_blend_6);
        group1Item7 = new MultiplyBlendFilter(context, DrawableRes.group1Item7Source, 100, DrawableRes.multiply_blend_7);
        group1Item8 = new MultiplyBlendFilter(context, DrawableRes.group1Item8Source, 100, DrawableRes.multiply_blend_8);
        group1Item9 = new MultiplyBlendFilter(context, DrawableRes.group1Item9Source, 100, DrawableRes.multiply_blend_9);
        group1Item10 = new MultiplyBlendFilter(context, DrawableRes.group1Item10Source, 100, DrawableRes.multiply_blend_10);
        group1Item11 = new MultiplyBlendFilter(context, DrawableRes.group1Item11Source, 100, DrawableRes.multiply_blend_11);
        group1Item12 = new MultiplyBlendFilter(context, DrawableRes.group1Item12Source, 100, DrawableRes.multiply_blend_12);
        group1Item13 = new MultiplyBlendFilter(context, DrawableRes.group1Item13Source, 100, DrawableRes.multiply_blend_13);
        group1Item14 = new MultiplyBlendFilter(context, DrawableRes.group1Item14Source, 100, DrawableRes.multiply_blend_14);
        group1Item15 = new MultiplyBlendFilter(context, DrawableRes.group1Item15Source, 100, DrawableRes.multiply_blend_15);
        group1Item16 = new MultiplyBlendFilter(context, DrawableRes.group1Item16Source, 100, DrawableRes.multiply_blend_16);
        group1Item17 = new MultiplyBlendFilter(context, DrawableRes.group1Item17Source, 100, DrawableRes.multiply_blend_17);

        group4Item0 = new GbFilter(context, DrawableRes.group4Item0);
        group4Item1 = new Pixel1Filter(context, DrawableRes.group4Item1);
        group4Item2 = new Pixel2Filter(context, DrawableRes.group4Item2);
        group4Item3 = new Pixel3Filter(context, DrawableRes.group4Item3);
        group4Item4 = new Pixel4Filter(context, DrawableRes.group4Item4);
        group4Item5 = new RbFilter(context, DrawableRes.group4Item5);
        group4Item6 = new RgFilter(context, DrawableRes.group4Item6);
        group4Item7 = new RgbFilter(context, DrawableRes.group4Item7);
        group4Item8 = new ShakeFilter(context, DrawableRes.group4Item8);
        group4Item9 = new SoulFilter(context, DrawableRes.group4Item9);

        group9Item0 = new Group9Filter0(context, DrawableRes.group9Item0);
        group9Item1 = new Group9Filter1(context, DrawableRes.group9Item1);
        group9Item2 = new Group9Filter2(context, DrawableRes.group9Item2);
        group9Item3 = new Group9Filter3(context, DrawableRes.group9Item3);
        group9Item4 = new Group9Filter4(context, DrawableRes.group9Item4);
        group9Item5 = new Group9Filter5(context, DrawableRes.group9Item5);
        group9Item6 = new Group9Filter6(context, DrawableRes.group9Item6);
        group9Item7 = new Group9Filter7(context, DrawableRes.group9Item7);
        group9Item8 = new HueGpuFilter(context, DrawableRes.group9Item8);
        // Indices 9 and 10 both hold a Group9Filter9. Only the float argument, 0.85098f or 0.1f,
        // and the resource tell them apart.
        group9Item9 = new filter.Group9Filter9(context, 0.85098f, DrawableRes.group9Item9);
        group9Item10 = new filter.Group9Filter9(context, 0.1f, DrawableRes.group9Item10);
        group9Item11 = new Group9Filter11(context, DrawableRes.group9Item11);
        group9Item12 = new Group9Filter12(context, DrawableRes.group9Item12);
        // Likewise, indices 13 and 14 both hold a Group9Filter13, built with 0.15f and 0.8f
        // respectively.
        group9Item13 = new Group9Filter13(context, 0.15f, DrawableRes.group9Item13);
        group9Item14 = new Group9Filter13(context, 0.8f, DrawableRes.group9Item14);
        group9Item15 = new Group9Filter15(context, DrawableRes.group9Item15);
        group9Item16 = new Group9Filter16(context, DrawableRes.group9Item16);

        // Every group 3 filter uses the two-argument form, context followed by resource.
        group3Item0 = new AdoreFilter(context, DrawableRes.group3Item0);
        group3Item1 = new FairytaleFilter(context, DrawableRes.group3Item1);
        group3Item2 = new BleachFilter(context, DrawableRes.group3Item2);
        group3Item3 = new BlueCrushFilter(context, DrawableRes.group3Item3);
        group3Item4 = new InstantFilter(context, DrawableRes.group3Item4);
        group3Item5 = new ProcessFilter(context, DrawableRes.group3Item5);
        group3Item6 = new PunchFilter(context, DrawableRes.group3Item6);
        group3Item7 = new effect.Group3Filter7(context, DrawableRes.group3Item7);
        group3Item8 = new effect.Group3Filter8(context, DrawableRes.group3Item8);

        group2Item0 = new Group2Filter0(context, DrawableRes.group2Item0);
        group2Item1 = new Group2Filter1(context, DrawableRes.group2Item1);
        group2Item2 = new Group2Filter2(context, DrawableRes.group2Item2);
        group2Item3 = new Group2Filter3(context, DrawableRes.group2Item3);
        group2Item4 = new Group2Filter4(context, DrawableRes.group2Item4);
        group2Item5 = new Group2Filter5(context, DrawableRes.group2Item5);
        group2Item6 = new Group2Filter6(context, DrawableRes.group2Item6);
        group2Item7 = new Group2Filter7(context, DrawableRes.group2Item7);
        group2Item8 = new Group2Filter8(context, DrawableRes.group2Item8);
        group2Item9 = new Group2Filter9(context, DrawableRes.group2Item9);
        group2Item10 = new Group2Filter10(context, DrawableRes.group2Item10);
        group2Item11 = new Group2Filter11(context, DrawableRes.group2Item11);
        group2Item12 = new Group2Filter12(context, DrawableRes.group2Item12);
        group2Item13 = new CurveGpuFilter(context, DrawableRes.group2Item13);
        group2Item14 = new Group2Filter14(context, DrawableRes.group2Item14);
        group2Item15 = new Group2Filter15(context, DrawableRes.group2Item15);
        group2Item16 = new Group2Filter16(context, DrawableRes.group2Item16);
        // This is the only filter built without the context; it receives just its DrawableRes
        // value.
        group2Item17 = new filter.Group2Filter17(DrawableRes.group2Item17);

        // ResFilter takes the resource id first and the context second, the reverse of the
        // leading-context order used by the other filters.
        group6Item0 = new ResFilter(ResIdsG.group6Item0, context, DrawableRes.group6Item0);
        group6Item1 = new ResFilter(ResIdsG.group6Item1, context, DrawableRes.group6Item1);
        group6Item2 = new ResFilter(ResIdsG.group6Item2, context, DrawableRes.group6Item2);
        group6Item3 = new ResFilter(ResIdsG.group6Item3, context, DrawableRes.group6Item3);
        group6Item4 = new ResFilter(ResIdsG.group6Item4, context, DrawableRes.group6Item4);
        group6Item5 = new ResFilter(ResIdsG.group6Item5, context, DrawableRes.group6Item5);
        group6Item6 = new ResFilter(ResIdsG.group6Item6, context, DrawableRes.group6Item6);
        group6Item7 = new ResFilter(ResIdsG.group6Item7, context, DrawableRes.group6Item7);
        group6Item8 = new ResFilter(ResIdsG.group6Item8, context, DrawableRes.group6Item8);
        group6Item9 = new ResFilter(ResIdsG.group6Item9, context, DrawableRes.group6Item9);
        group6Item10 = new ResFilter(ResIdsG.group6Item10, context, DrawableRes.group6Item10);
        group6Item11 = new ResFilter(ResIdsG.group6Item11, context, DrawableRes.group6Item11);
        group6Item12 = new ResFilter(ResIdsG.group6Item12, context, DrawableRes.group6Item12);
        group6Item13 = new ResFilter(ResIdsG.group6Item13, context, DrawableRes.group6Item13);

        // Group 5 follows the same ResFilter pattern with sixteen ResIdsG ids, numbered 0 through
        // 15.
        group5Item0 = new ResFilter(ResIdsG.group5Item0, context, DrawableRes.group5Item0);
        group5Item1 = new ResFilter(ResIdsG.group5Item1, context, DrawableRes.group5Item1);
        group5Item2 = new ResFilter(ResIdsG.group5Item2, context, DrawableRes.group5Item2);
        group5Item3 = new ResFilter(ResIdsG.group5Item3, context, DrawableRes.group5Item3);
        group5Item4 = new ResFilter(ResIdsG.group5Item4, context, DrawableRes.group5Item4);
        group5Item5 = new ResFilter(ResIdsG.group5Item5, context, DrawableRes.group5Item5);
        group5Item6 = new ResFilter(ResIdsG.group5Item6, context, DrawableRes.group5Item6);
        group5Item7 = new ResFilter(ResIdsG.group5Item7, context, DrawableRes.group5Item7);
        group5Item8 = new ResFilter(ResIdsG.group5Item8, context, DrawableRes.group5Item8);
        group5Item9 = new ResFilter(ResIdsG.group5Item9, context, DrawableRes.group5Item9);
        group5Item10 = new ResFilter(ResIdsG.group5Item10, context, DrawableRes.group5Item10);
        group5Item11 = new ResFilter(ResIdsG.group5Item11, context, DrawableRes.group5Item11);
        group5Item12 = new ResFilter(ResIdsG.group5Item12, context, DrawableRes.group5Item12);
        group5Item13 = new ResFilter(ResIdsG.group5Item13, context, DrawableRes.group5Item13);
        group5Item14 = new ResFilter(ResIdsG.group5Item14, context, DrawableRes.group5Item14);
        group5Item15 = new ResFilter(ResIdsG.group5Item15, context, DrawableRes.group5Item15);

        group7Item0 = new Group7Filter0(context, DrawableRes.group7Item0);
        group7Item1 = new Group7Filter1(context, DrawableRes.group7Item1);
        group7Item2 = new Group7Filter2(context, DrawableRes.group7Item2);
        group7Item3 = new filter.Group7Filter3(context, DrawableRes.group7Item3);
        group7Item4 = new Group7Filter4(context, DrawableRes.group7Item4);
        group7Item5 = new Group7Filter5(context, DrawableRes.group7Item5);
        group7Item6 = new Group7Filter6(context, DrawableRes.group7Item6);
        group7Item7 = new Group7Filter7(context, DrawableRes.group7Item7);
        group7Item8 = new Group7Filter8(context, DrawableRes.group7Item8);
        group7Item9 = new ColorTemperatureGpuFilter(context, DrawableRes.group7Item9);
        group7Item10 = new Group7Filter10(context, DrawableRes.group7Item10);
        group7Item11 = new Group7Filter11(context, DrawableRes.group7Item11);
        group7Item12 = new Group7Filter12(context, DrawableRes.group7Item12);
        group7Item13 = new Group7Filter13(context, DrawableRes.group7Item13);
        group7Item14 = new Group7Filter14(context, DrawableRes.group7Item14);
        group7Item15 = new Group7Filter15(context, DrawableRes.group7Item15);
        group7Item16 = new Group7Filter16(context, DrawableRes.group7Item16);
        group7Item17 = new Group7Filter17(context, DrawableRes.group7Item17);
    }

    /**
     * Fills group0Items on the first call that finds it empty and returns the live list.
     * highWarmStrategy goes to index 0 and normalWarmStrategy to index 1. group0Item2 through
     * group0Item13 land at indices 2 through 13, fourteen entries in all.
     */
    public List getGroup0Items() {
        // Emptiness is the only guard, so a second call adds nothing and entries never duplicate.
        // If a caller clears the returned list, the next call refills it with the same instances.
        // If a caller adds its own item to the still-empty list before the first call, the fill is
        // skipped and only that item remains.
        if (group0Items.isEmpty()) {
            group0Items.add(highWarmStrategy);
            group0Items.add(normalWarmStrategy);
            group0Items.add(group0Item2);
            group0Items.add(group0Item3);
            group0Items.add(group0Item4);
            group0Items.add(group0Item5);
            group0Items.add(group0Item6);
            group0Items.add(group0Item7);
            group0Items.add(group0Item8);
            group0Items.add(group0Item9);
            group0Items.add(group0Item10);
            group0Items.add(group0Item11);
            group0Items.add(group0Item12);
            group0Items.add(group0Item13);
        }
        // The field itself is returned, not a copy. A caller that sorts or edits it changes the
        // order every other caller sees.
        return group0Items;
    }

    /**
     * Builds the 18-entry blend list with group1ItemK at index K. Index 3 is therefore the last
     * entry built with 200 and index 4 the first built with 100.
     */
    public List getGroup1Items() {
        if (group1Items.isEmpty()) {
            group1Items.add(group1Item0);
            group1Items.add(group1Item1);
            group1Items.add(group1Item2);
            group1Items.add(group1Item3);
            group1Items.add(group1Item4);
            group1Items.add(group1Item5);
            group1Items.add(group1Item6);
            group1Items.add(group1Item7);
            group1Items.add(group1Item8);
            group1Items.add(group1Item9);
            group1Items.add(group1Item10);
            group1Items.add(group1Item11);
            group1Items.add(group1Item12);
            group1Items.add(group1Item13);
            group1Items.add(group1Item14);
            group1Items.add(group1Item15);
            group1Items.add(group1Item16);
            group1Items.add(group1Item17);
        }
        return group1Items;
    }

    /**
     * group4Item5 is a RbFilter rather than a Group4Filter, but it still sits at index 5.
     */
    public List getGroup4Items() {
        // Same fill-once rule as the other getters, giving ten entries at indices 0 through 9.
        if (group4Items.isEmpty()) {
            group4Items.add(group4Item0);
            group4Items.add(group4Item1);
            group4Items.add(group4Item2);
            group4Items.add(group4Item3);
            group4Items.add(group4Item4);
            group4Items.add(group4Item5);
            group4Items.add(group4Item6);
            group4Items.add(group4Item7);
            group4Items.add(group4Item8);
            group4Items.add(group4Item9);
        }
        return group4Items;
    }

    /**
     * Adds sixteen ResFilter entries in field order. Since all share one class, a caller can tell
     * them apart only by position or by what each ResFilter holds.
     */
    public List getGroup5Items() {
        if (group5Items.isEmpty()) {
            group5Items.add(group5Item0);
            group5Items.add(group5Item1);
            group5Items.add(group5Item2);
            group5Items.add(group5Item3);
            group5Items.add(group5Item4);
            group5Items.add(group5Item5);
            group5Items.add(group5Item6);
            group5Items.add(group5Item7);
            group5Items.add(group5Item8);
            group5Items.add(group5Item9);
            group5Items.add(group5Item10);
            group5Items.add(group5Item11);
            group5Items.add(group5Item12);
            group5Items.add(group5Item13);
            group5Items.add(group5Item14);
            group5Items.add(group5Item15);
        }
        return group5Items;
    }

    /**
     * Adds fourteen ResFilter entries, group6Item0 through group6Item13, each at its matching
     * index.
     */
    public List getGroup6Items() {
        if (group6Items.isEmpty()) {
            group6Items.add(group6Item0);
            group6Items.add(group6Item1);
            group6Items.add(group6Item2);
            group6Items.add(group6Item3);
            group6Items.add(group6Item4);
            group6Items.add(group6Item5);
            group6Items.add(group6Item6);
            group6Items.add(group6Item7);
            group6Items.add(group6Item8);
            group6Items.add(group6Item9);
            group6Items.add(group6Item10);
            group6Items.add(group6Item11);
            group6Items.add(group6Item12);
            group6Items.add(group6Item13);
        }
        return group6Items;
    }

    /**
     * Adds eighteen entries. Index 9 holds the ColorTemperatureGpuFilter, the one slot not filled
     * by a Group7FilterK class.
     */
    public List getGroup7Items() {
        if (group7Items.isEmpty()) {
            group7Items.add(group7Item0);
            group7Items.add(group7Item1);
            group7Items.add(group7Item2);
            group7Items.add(group7Item3);
            group7Items.add(group7Item4);
            group7Items.add(group7Item5);
            group7Items.add(group7Item6);
            group7Items.add(group7Item7);
            group7Items.add(group7Item8);
            group7Items.add(group7Item9);
            group7Items.add(group7Item10);
            group7Items.add(group7Item11);
            group7Items.add(group7Item12);
            group7Items.add(group7Item13);
            group7Items.add(group7Item14);
            group7Items.add(group7Item15);
            group7Items.add(group7Item16);
            group7Items.add(group7Item17);
        }
        return group7Items;
    }

    /**
     * Adds eighteen entries. Index 13 holds the CurveGpuFilter and index 17 holds the
     * Group2Filter17 built without a context.
     */
    public List getGroup2Items() {
        if (group2Items.isEmpty()) {
            group2Items.add(group2Item0);
            group2Items.add(group2Item1);
            group2Items.add(group2Item2);
            group2Items.add(group2Item3);
            group2Items.add(group2Item4);
            group2Items.add(group2Item5);
            group2Items.add(group2Item6);
            group2Items.add(group2Item7);
            group2Items.add(group2Item8);
            group2Items.add(group2Item9);
            group2Items.add(group2Item10);
            group2Items.add(group2Item11);
            group2Items.add(group2Item12);
            group2Items.add(group2Item13);
            group2Items.add(group2Item14);
            group2Items.add(group2Item15);
            group2Items.add(group2Item16);
            group2Items.add(group2Item17);
        }
        return group2Items;
    }

    /**
     * Returns one cached ImageFilter that is kept apart from all the group lists; no getter ever
     * adds it to any of them.
     */
    public ImageFilter getLazyHolder() {
        // Uses a null check rather than list emptiness. The holder is created on the first call
        // only, unless outside code sets the public field back to null.
        if (lazyHolder == null) {
            lazyHolder = new ImageFilter();
        }
        return lazyHolder;
    }

    /**
     * Group 8 is the only list filled from the beauty fields. Index 0 holds beautyOneFilter.
     * Indices 1 and 2 hold the two BeautyTwoFilter instances, built with 5 and then 3. Indices 3
     * to 11 hold beautyMultiFilter1 to beautyMultiFilter9.
     */
    public List getGroup8Items() {
        if (group8Items.isEmpty()) {
            group8Items.add(beautyOneFilter);
            group8Items.add(beautyTwoFilter1);
            group8Items.add(beautyTwoFilter2);
            group8Items.add(beautyMultiFilter1);
            group8Items.add(beautyMultiFilter2);
            group8Items.add(beautyMultiFilter3);
            group8Items.add(beautyMultiFilter4);
            group8Items.add(beautyMultiFilter5);
            group8Items.add(beautyMultiFilter6);
            group8Items.add(beautyMultiFilter7);
            group8Items.add(beautyMultiFilter8);
            group8Items.add(beautyMultiFilter9);
        }
        return group8Items;
    }

    /**
     * Adds nine entries: the seven app.filter2 classes at indices 0 to 6, then the two effect
     * classes at 7 and 8.
     */
    public List getGroup3Items() {
        if (group3Items.isEmpty()) {
            group3Items.add(group3Item0);
            group3Items.add(group3Item1);
            group3Items.add(group3Item2);
            group3Items.add(group3Item3);
            group3Items.add(group3Item4);
            group3Items.add(group3Item5);
            group3Items.add(group3Item6);
            group3Items.add(group3Item7);
            group3Items.add(group3Item8);
        }
        return group3Items;
    }

    /**
     * group9Item2 is a Group9Filter2 and group9Item8 is a HueGpuFilter, both placed among
     * the Group9Filter classes. Indices 9 and 10 hold two instances of Group9Filter9, and indices
     * 13 and 14 hold two instances of Group9Filter13.
     */
    public List getGroup9Items() {
        // Adds seventeen entries, group9Item0 through group9Item16, each at its matching index.
        // The two pairs of shared-class instances stay next to each other, so a caller stepping
        // through by index meets the same class twice in a row.
        if (group9Items.isEmpty()) {
            group9Items.add(group9Item0);
            group9Items.add(group9Item1);
            group9Items.add(group9Item2);
            group9Items.add(group9Item3);
            group9Items.add(group9Item4);
            group9Items.add(group9Item5);
            group9Items.add(group9Item6);
            group9Items.add(group9Item7);
            group9Items.add(group9Item8);
            group9Items.add(group9Item9);
            group9Items.add(group9Item10);
            group9Items.add(group9Item11);
            group9Items.add(group9Item12);
            group9Items.add(group9Item13);
            group9Items.add(group9Item14);
            group9Items.add(group9Item15);
            group9Items.add(group9Item16);
        }
        return group9Items;
    }
}
