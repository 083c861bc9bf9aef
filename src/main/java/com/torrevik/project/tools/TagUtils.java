package com.torrevik.project.tools;

/**
 * Scripts injected into the web players' pages.
 */
public class TagUtils {

    /**
     * The script run when a player page (url) has loaded: it makes the page's full-screen controls
     * (buttons whose class names full screen, and the video elements' own full-screen switch) call
     * the activity's "onClick" JavaScript interface, so the activity turns the screen. It hooks a
     * page only once.
     */
    public static String getJs(String url) {
        return "javascript:(function(){"
                + "if(window.__torrevikFullscreen){return;}"
                + "window.__torrevikFullscreen=true;"
                + "function fs(){if(window.onClick&&window.onClick.fullscreen){window.onClick.fullscreen();}}"
                + "var bts=document.querySelectorAll(\"[class*='fullscreen'],[class*='full-screen'],[class*='fullScreen']\");"
                + "for(var i=0;i<bts.length;i++){bts[i].addEventListener('click',fs,false);}"
                + "var vs=document.getElementsByTagName('video');"
                + "for(var j=0;j<vs.length;j++){vs[j].addEventListener('webkitbeginfullscreen',fs,false);"
                + "vs[j].addEventListener('webkitendfullscreen',fs,false);}"
                + "})()";
    }
}
