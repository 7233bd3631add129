package com.drarara.stuwork.bonus.controller;

import io.swagger.annotations.Api;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 不可兼得设置（不能同时获得） 控制器
 */
@RestController
@RequestMapping("/bonusnotbothunavail")
@PreAuth("permissionAll()")
@Api(value = "不可兼得设置（不能同时获得）", tags = "不可兼得设置（不能同时获得）接口")
public class BonusNotbothUnavailController extends BladeController implements IControllerCommon {
}
