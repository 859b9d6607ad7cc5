// Stand-in for the renderer that draws the movie onto a GLTextureView; draws nothing.
package com.belverex.photomovie.render;

public class GLTextureMovieRender extends GLSurfaceMovieRenderer {
    /**
     * The view is dropped, while the library's renderer draws the movie into it.
     */
    public GLTextureMovieRender(GLTextureView textureView) {
    }
}
