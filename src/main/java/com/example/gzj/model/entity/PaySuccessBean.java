package com.example.gzj.model.entity;

/**
 * 支付成功
 */
public class PaySuccessBean {
}
