package com.drarara.stuwork.bonus.controller;

import io.swagger.annotations.Api;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 控制器
 *
 */
@RestController
@RequestMapping("/bonustemplate")
@PreAuth("permissionAll()")
@Api(value = "奖学金项目模板表", tags = "奖学金项目模板表接口")
public class BonusTemplateController extends BladeController implements IControllerCommon {
}
