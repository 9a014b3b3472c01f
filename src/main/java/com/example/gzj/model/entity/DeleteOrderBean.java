package com.example.gzj.model.entity;

/**
 * <p>
 * 描述：取消订单 需要的参数
 * <p>
 */
public class DeleteOrderBean {
}
