package com.drarara.stuwork.honor.controller;

import com.drarara.stuwork.bonus.controller.IControllerCommon;

import io.swagger.annotations.Api;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 荣誉不可兼得设置（不能同时获得） 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/honornotbothunavail")
@PreAuth("permissionAllV2()")
@Api(value = "荣誉不可兼得设置（不能同时获得）", tags = "荣誉不可兼得设置（不能同时获得）接口")
public class HonorNotbothUnavailController extends BladeController implements IControllerCommon{

}
