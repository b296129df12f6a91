package com.pelviren.bjnet.client;

import com.pelviren.java.XScrollPane;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public final class VerticalScrollListener
implements AdjustmentListener
{
	private final XScrollPane  scrollPane;


	public VerticalScrollListener(XScrollPane scrollPane)
	{
		this.scrollPane = scrollPane;
	}

	// 스크롤한 뒤 보이는 영역을 다시 그립니다( 투명한 배경 이미지 패널의 잔상 방지 ).
	public final void adjustmentValueChanged(AdjustmentEvent e)
	{
		this.scrollPane.getViewport().repaint();
	}
}
