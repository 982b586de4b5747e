package com.torleno.zshotel.net;

// Created only to read the caller's stack trace
class TraceException extends Exception
{
  /**
   * The stack trace is filled in at construction, so it never needs to be thrown.
   */
  TraceException()
  {
    super();  
  }
}
