/*
 * Serves read-only lookup lists under /tutordatadictionary, with one GET endpoint for each
 * dictionary: technical positions, job natures, degrees, school categories, certificate names,
 * receiving unit types and majors. Each endpoint binds request parameters into that dictionary's
 * entity, passes it to the list method of the matching service and wraps the result in R. All the
 * methods are named list and differ only by parameter type; Spring routes requests to them by
 * their mapping paths, and the parameter types only keep them distinct in Java. Six of them return
 * rows as maps, and the major endpoint returns TutorMajor entities.
 */
package com.drarara.stuwork.team.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.entity.TutorCertificateType;
import com.drarara.stuwork.team.entity.TutorDegree;
import com.drarara.stuwork.team.entity.TutorJobNature;
import com.drarara.stuwork.team.entity.TutorMajor;
import com.drarara.stuwork.team.entity.TutorReceivingUnitType;
import com.drarara.stuwork.team.entity.TutorSchoolCategory;
import com.drarara.stuwork.team.entity.TutorTechnicalPosition;
import com.drarara.stuwork.team.service.ITutorCertificateTypeService;
import com.drarara.stuwork.team.service.ITutorDegreeService;
import com.drarara.stuwork.team.service.ITutorJobNatureService;
import com.drarara.stuwork.team.service.ITutorMajorService;
import com.drarara.stuwork.team.service.ITutorReceivingUnitTypeService;
import com.drarara.stuwork.team.service.ITutorSchoolCategoryService;
import com.drarara.stuwork.team.service.ITutorTechnicalPositionService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/tutordatadictionary")
@PreAuth("permissionAllV2()")
@Api(value = "辅导员数据字典", tags = "辅导员数据字典接口")
public class TutorDataDictionaryController extends BladeController {


    /**
     * Seven services, one per dictionary, all set by the constructor; each endpoint uses only its
     * own service.
     */
    private ITutorTechnicalPositionService technicalPositionService;

    private ITutorJobNatureService jobNatureService;

    private ITutorDegreeService degreeService;

    private ITutorSchoolCategoryService schoolCategoryService;

    private ITutorCertificateTypeService certificateTypeService;

    private ITutorReceivingUnitTypeService receivingUnitTypeService;

    private ITutorMajorService majorService;

    @ApiLog("列表 辅导员专业技术职务表")
    @GetMapping("/technicalposition/list")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "列表", notes = "传入technicalPosition")
    public R<List<Map<String,Object>>> list(TutorTechnicalPosition technicalPosition) {
        // Query parameters fill the TutorTechnicalPosition fields; the service decides how they
        // filter and which keys each map carries.
        List<Map<String,Object>> list = technicalPositionService.list(technicalPosition);
        return R.data(list);
    }

    @ApiLog("列表 辅导员岗位性质表")
    @GetMapping("/jobnature/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "列表", notes = "传入jobNature")
    public R<List<Map<String,Object>>> list(TutorJobNature jobNature) {
        // Same pattern for job natures; only the parameter type keeps this method apart from the
        // other list methods in Java.
        List<Map<String,Object>> list = jobNatureService.list(jobNature);
        return R.data(list);
    }

    @ApiLog("列表 辅导员学位表")
    @GetMapping("/degree/list")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "列表", notes = "传入degree")
    public R<List<Map<String,Object>>> list(TutorDegree degree) {
        // Same pattern for degrees, with the bound TutorDegree as the filter.
        List<Map<String,Object>> list = degreeService.list(degree);
        return R.data(list);
    }

    @ApiLog("列表 辅导员学校类别表")
    @GetMapping("/schoolCategory/list")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "列表", notes = "传入schoolCategory")
    public R<List<Map<String,Object>>> list(TutorSchoolCategory schoolCategory) {
        // The schoolCategory path is camelCase, unlike technicalposition and jobnature, so clients
        // must use the exact spelling.
        List<Map<String,Object>> list = schoolCategoryService.list(schoolCategory);
        return R.data(list);
    }

    @ApiLog("列表 辅导员证书名称表")
    @GetMapping("/certificateType/list")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "列表", notes = "传入certificateType")
    public R<List<Map<String,Object>>> list(TutorCertificateType certificateType) {
        // Certificate names; the bound TutorCertificateType is passed unchanged to its service.
        List<Map<String,Object>> list = certificateTypeService.list(certificateType);
        return R.data(list);
    }

    @ApiLog("列表 辅导员接收单位类型表")
    @GetMapping("/receivingUnitType/list")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "列表", notes = "传入receivingUnitType")
    public R<List<Map<String,Object>>> list(TutorReceivingUnitType receivingUnitType) {
        // Receiving unit types, in the same map-returning form as the five lists above.
        List<Map<String,Object>> list = receivingUnitTypeService.list(receivingUnitType);
        return R.data(list);
    }
    @ApiLog("列表 辅导员专业表")
    @GetMapping("/major/list")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "列表", notes = "传入major")
    public R<List<TutorMajor>> list(TutorMajor major) {
        // Returns whole TutorMajor entities rather than maps, so the JSON fields follow the
        // entity.
        List<TutorMajor> list = majorService.list(major);
        return R.data(list);
    }

    /**
     * Spring supplies one bean for each service interface, and each parameter is stored in the
     * field of the same name.
     */
    public TutorDataDictionaryController(final ITutorTechnicalPositionService technicalPositionService, final ITutorJobNatureService jobNatureService, final ITutorDegreeService degreeService, final ITutorSchoolCategoryService schoolCategoryService, final ITutorCertificateTypeService certificateTypeService, final ITutorReceivingUnitTypeService receivingUnitTypeService, final ITutorMajorService majorService) {
        this.technicalPositionService = technicalPositionService;
        this.jobNatureService = jobNatureService;
        this.degreeService = degreeService;
        this.schoolCategoryService = schoolCategoryService;
        this.certificateTypeService = certificateTypeService;
        this.receivingUnitTypeService = receivingUnitTypeService;
        this.majorService = majorService;
    }
}
