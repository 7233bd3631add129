package com.drarara.stuwork.honor.controller;

import io.swagger.annotations.Api;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 荣誉数据管理-集体荣誉对象 控制器
 *
 */
@RestController
@RequestMapping("/honordetailtarget")
@PreAuth("permissionAllV2()")
@Api(value = "荣誉数据管理-集体荣誉对象", tags = "荣誉数据管理-集体荣誉对象接口")
public class HonorDetailTargetController extends BladeController {

}
