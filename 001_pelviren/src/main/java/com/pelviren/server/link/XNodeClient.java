package com.pelviren.server.link;

// link of this server to another server node; priority is the thread priority of its work
public class XNodeClient
{
  protected int priority = Thread.NORM_PRIORITY;
}
