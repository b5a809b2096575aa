package com.zenrira.yixun.utils;

/**
 * Plain null tests; empty strings or collections count as not null.
 */
public class ObjectChecks {
  /**
   * 检查对象是否不为null
   *
   * @param obj 要检查的对象
   * @return 如果对象不为null，则返回true；否则返回false
   */
  public static boolean isNotNull(Object obj) {
    return obj != null;
  }

  /**
   * 检查对象是否为null
   *
   * @param obj 要检查的对象
   * @return 如果对象为null，则返回true；否则返回false
   */
  public static boolean isNull(Object obj) {
    return obj == null;
  }
}
