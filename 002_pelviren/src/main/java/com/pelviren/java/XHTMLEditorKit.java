/*
 * Supplies an HTMLEditorKit whose view factory builds an XHTMLImageView for IMG elements and
 * passes every other element to the standard HTML view factory, sharing one static factory across
 * all kits.
 */
package com.pelviren.java;

import com.pelviren.client.XSystem;

import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * IMG 태그를 XHTMLImageView로 표시하는 HTMLEditorKit입니다.
 */
public class XHTMLEditorKit extends HTMLEditorKit {
  
  private static final XHTMLFactory factory = new XHTMLFactory();
  
  public ViewFactory getViewFactory() {
    return factory;
  }

  /**
   * IMG 태그에 대해 XHTMLImageView를 생성합니다.
   */
  public static class XHTMLFactory extends HTMLEditorKit.HTMLFactory { 
    public View create(Element elem) {
      HTML.Tag kind = null;
      Object o = elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
      
      // Outside web mode, an element whose name attribute is missing or not an HTML.Tag goes
      // straight to the standard factory; in web mode a null name passes the cast and then fails
      // the IMG test.
      if (XSystem.webFlag == false && (o instanceof HTML.Tag) == false) {
        return super.create(elem);
      }
      
      kind = (HTML.Tag)o; 
      if (kind == HTML.Tag.IMG) 
        return new XHTMLImageView(elem);
      else  
        return super.create(elem);
    }
  }
}
