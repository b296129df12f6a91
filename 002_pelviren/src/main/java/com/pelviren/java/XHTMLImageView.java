/*
 * Draws one HTML IMG element as a single unit. The constructor resolves SRC and keeps the image
 * only if loading completed; otherwise it builds an alt-text view. Width and height are fixed at
 * construction, taken from the WIDTH/HEIGHT attributes or else from the image or alt view, and
 * paint scales the image to the given area.
 */
package com.pelviren.java;

import com.pelviren.bjnet.client.HtmlTextView;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Shape;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * HTML 의 IMG 를 그리는 View 입니다( javax.swing.text.html.ImageView 를 줄인 것 ).
 * SRC 는 문서의 base URL 에 대해, 그래도 없으면 Class Path 의 리소스로 찾습니다.
 * 그림이 없으면 ALT 글자를 HtmlTextView 로 그립니다.
 */
public class XHTMLImageView extends View {
	private Image image = null;
	private View altView = null;
	private int width, height;

	public XHTMLImageView(Element elem) {
		super(elem);
		AttributeSet attr = elem.getAttributes();
		URL url = getImageURL((String) attr.getAttribute(HTML.Attribute.SRC));
		if (url != null) {
			ImageIcon icon = new ImageIcon(url);
			if (icon.getImageLoadStatus() == MediaTracker.COMPLETE) image = icon.getImage();
		}
		if (image == null) {
			String alt = (String) attr.getAttribute(HTML.Attribute.ALT);
			altView = new HtmlTextView(this, elem, alt == null ? "" : alt);
			altView.setParent(this);
		}
		// Must follow the image/alt step, because getSize falls back to the image or altView, so
		// one of them has to be set already.
		width = getSize(attr, HTML.Attribute.WIDTH, View.X_AXIS);
		height = getSize(attr, HTML.Attribute.HEIGHT, View.Y_AXIS);
	}

	private URL getImageURL(String src) {
		if (src == null) return null;
		URL base = ((HTMLDocument) getDocument()).getBase();
		try {
			return base == null ? new URL(src) : new URL(base, src);
		} catch (Exception e) {
			// If the URL cannot be built, SRC is looked up as a class-path resource; for example
			// img/a.png becomes /img/a.png.
			return XHTMLImageView.class.getResource(src.startsWith("/") ? src : "/" + src);
		}
	}

	private int getSize(AttributeSet attr, HTML.Attribute key, int axis) {
		try {
			return Integer.parseInt(((String) attr.getAttribute(key)).trim());
		} catch (Exception e) {
			if (image != null) return axis == View.X_AXIS ? image.getWidth(null) : image.getHeight(null);
			return (int) altView.getPreferredSpan(axis);
		}
	}

	public Image getImage() {
		return image;
	}

	public String getToolTipText(float x, float y, Shape allocation) {
		return (String) getElement().getAttributes().getAttribute(HTML.Attribute.ALT);
	}

	public float getPreferredSpan(int axis) {
		return axis == View.X_AXIS ? width : height;
	}

	public float getAlignment(int axis) {
		// A vertical alignment of 1.0 puts the image's bottom on the baseline.
		return axis == View.Y_AXIS ? 1.0f : super.getAlignment(axis);
	}

	public void paint(Graphics g, Shape a) {
		Rectangle r = a.getBounds();
		if (image != null) {
			g.drawImage(image, r.x, r.y, r.width, r.height, null);
		} else {
			altView.paint(g, a);
		}
	}

	public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
		int p0 = getStartOffset(), p1 = getEndOffset();
		if (pos < p0 || pos > p1) throw new BadLocationException(null, pos);
		Rectangle r = a.getBounds();
		// The end offset maps to a zero-width caret at the right edge, and any other valid offset
		// maps to one at the left edge.
		if (pos == p1) r.x += r.width;
		r.width = 0;
		return r;
	}

	public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
		Rectangle r = a.getBounds();
		// Clicks in the left half map to the start; for example, bounds at x=10 with width 40
		// split at 30.
		if (x < r.x + r.width / 2) {
			bias[0] = Position.Bias.Forward;
			return getStartOffset();
		}
		bias[0] = Position.Bias.Backward;
		return getEndOffset();
	}
}
