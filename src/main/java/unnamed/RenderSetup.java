/*
 * Pairs a RenderObject with a ThemesListObject in an immutable RenderConfig built by create.
 * Renderer4D reads the render's gyro values and the theme's layer paths from it, and checks each
 * for null.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;

/** What Renderer4D draws: a theme's layers with its render settings. */
public class RenderSetup {

    public static class RenderConfig {
        public final RenderObject render;
        public final ThemesListObject theme;

        public RenderConfig(RenderObject render, ThemesListObject theme) {
            this.render = render;
            this.theme = theme;
        }
    }

    public static RenderConfig create(RenderObject render, ThemesListObject theme) {
        return new RenderConfig(render, theme);
    }
}
