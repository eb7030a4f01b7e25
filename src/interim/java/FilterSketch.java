package app.filter;

import app.filter.base.ImageFilter;

/**
 * INTERIM, not the project's class: the effect filter app.filter.FilterSketch is written by the photo
 * editor job (owners.md). Until it lands in main this is a plain filter that draws the picture
 * unchanged, so that the adjust screen can build its effect list. Delete this file when the real
 * FilterSketch is in the build.
 */
public class FilterSketch extends ImageFilter {
}
