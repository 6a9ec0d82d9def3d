// Stand-in for Google Cloud Translate's TranslateException (unchecked); the stand-in never throws it.
package com.google.cloud.translate;

public class TranslateException extends RuntimeException {
}
