/*
 * Serves /plantmanage endpoints for campus plant records, combining plain CRUD delegation to
 * IPlantManageService with access checks on the paged query and on Excel export. Those two
 * handlers read the current user, resolve the aliases of the user's role through ISysClient, and
 * continue only when hasPlantRole finds plant_manager, admin or administrator among them. If the
 * caller also has administrator rows in IPlantAdministratorService, the filter is narrowed to
 * those rows' campus ids before the query runs. Page and export share these access and scoping
 * steps. They differ in the outcome: page returns a page of results or null data, while export
 * writes a spreadsheet or throws.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.google.protobuf.ServiceException;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.daily.entity.PlantAdministrator;
import com.drarara.stuwork.daily.entity.PlantManage;
import com.drarara.stuwork.daily.excel.template.PlantManageTemplate;
import com.drarara.stuwork.daily.service.IPlantAdministratorService;
import com.drarara.stuwork.daily.service.IPlantManageService;
import com.drarara.stuwork.daily.vo.PlantManageVO;
import com.drarara.stuwork.daily.wrapper.PlantManageWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.feign.ISysClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 校园绿植管理 控制器
 */
@RestController
@RequestMapping("/plantmanage")
@PreAuth("permissionAll()")
@AllArgsConstructor
@Api(value = "校园绿植管理", tags = "校园绿植管理接口")
public class PlantManageController extends BladeController {

    /**
     * Queries, saves and deletes the plant records themselves.
     */
    private final IPlantManageService plantManageService;

    /**
     * Read only to find which campuses the current user administers.
     */
    private final IPlantAdministratorService plantAdministratorService;

    /**
     * Resolves a role id into its aliases for the hasPlantRole check.
     */
    private final ISysClient sysClient;
    /**
     * 详情 校园绿植管理
     */
    @ApiLog("详情 校园绿植管理")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入plantManage")
    public R<PlantManageVO> detail(PlantManage plantManage) {
        // getOne fails if the bound fields match more than one row, so the id is normally
        // supplied.
        PlantManage detail = plantManageService.getOne(Condition.getQueryWrapper(plantManage));
        return R.data(PlantManageWrapper.build().entityVO(detail));
    }

    /**
     * 分页 校园绿植管理
     */
    @ApiLog("分页 校园绿植管理")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入plantManage")
    public R<IPage<PlantManageVO>> list(PlantManage plantManage, Query query) {
        // Unscoped paging with no role check, unlike /page.
        IPage<PlantManage> pages = plantManageService.page(Condition.getPage(query), Condition.getQueryWrapper(plantManage));
        return R.data(PlantManageWrapper.build().pageVO(pages));
    }

    /**
     * 自定义分页 校园绿植管理
     */
    @ApiLog("自定义分页 校园绿植管理")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入plantManage")
    public R<IPage<PlantManageVO>> page(PlantManageVO plantManage, Query query) {
        // Without a logged-in user the query is refused with a failure response.
        BladeUser user = SecureUtil.getUser();
        if(user==null){
            return R.fail("该用户不存在");
        }
        // The role id is used to resolve aliases, and the user id to find campus assignments.
        String roleId = user.getRoleId();
        Long userId = user.getUserId();
        //仅绿植管理员或管理员角色可查询
        R<String> stringR = sysClient.getRoleAlias(Long.valueOf(roleId));
        // A null response, null data, or aliases with none of the three accepted values all fall
        // through to the else branch.
        if(stringR!=null && stringR.getData()!=null && hasPlantRole(stringR.getData())){
            //查询可以访问的校区信息
            List<PlantAdministrator> list = plantAdministratorService.list(Wrappers.<PlantAdministrator>lambdaQuery()
                    .eq(PlantAdministrator::getTeacherId, userId));
            // With no administrator rows, campusIds is not set here, so a caller who passes the
            // role check, for example an admin, gets the filter as bound. With rows for campuses 5
            // and 8, campusIds becomes [5, 8].
            if(list!=null && !list.isEmpty() ){
                List<Long> campusIds = list.stream().map(PlantAdministrator::getCampusId).collect(Collectors.toList());
                plantManage.setCampusIds(campusIds);
            }
            // The custom page query receives the VO, now possibly carrying campusIds, as its
            // filter.
            IPage<PlantManageVO> pages = plantManageService.selectPlantManagePage(Condition.getPage(query), plantManage);
            return R.data(pages);
        }else{
            // A caller without the role gets a success response whose data is null, not a failure.
            return R.data(null);
        }

    }

    /**
     * 新增 校园绿植管理
     */
    @ApiLog("新增 校园绿植管理")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入plantManage")
    public R save(@Valid @RequestBody PlantManage plantManage) {
        // Plain insert with no role or campus check.
        return R.status(plantManageService.save(plantManage));
    }

    /**
     * 修改 校园绿植管理
     */
    @ApiLog("修改 校园绿植管理")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入plantManage")
    public R update(@Valid @RequestBody PlantManage plantManage) {
        // Plain update by id with no role or campus check.
        return R.status(plantManageService.updateById(plantManage));
    }

    /**
     * 新增或修改 校园绿植管理
     */
    @ApiLog("新增或修改 校园绿植管理")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入plantManage")
    public R submit(@Valid @RequestBody PlantManage plantManage) {
        // MyBatis-Plus saveOrUpdate inserts when the id is absent and otherwise updates.
        return R.status(plantManageService.saveOrUpdate(plantManage));
    }

    /**
     * 删除 校园绿植管理
     */
    @ApiLog("删除 校园绿植管理")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true)
                    @RequestParam String ids) {

        // The service's own R is returned directly, so both status and message come from
        // deleteByIds.
        return plantManageService.deleteByIds(Func.toLongList(ids));
    }

    /**
     * Writes the filtered records to the response as an Excel file. Because the body is the file,
     * errors are thrown as ServiceException instead of being returned as R.
     */
    @ApiLog("导出 校园绿植管理")
    @PostMapping("/export")
    @ApiOperationSupport(order = 7)
    @ApiOperation("导出")
    public void export(HttpServletResponse response, HttpServletRequest request, PlantManageVO plantManage) throws Exception {

        // A missing user aborts the export before any role lookup.
        BladeUser user = SecureUtil.getUser();
        if(user==null){
            throw new ServiceException("该用户不存在!");
        }
        String roleId = user.getRoleId();
        Long userId = user.getUserId();
        //仅绿植管理员或管理员角色可导出
        R<String> stringR = sysClient.getRoleAlias(Long.valueOf(roleId));
        // The same role check as /page, but a failed check throws instead of returning null data.
        if(stringR!=null && stringR.getData()!=null && hasPlantRole(stringR.getData())){
            //查询可以访问的校区信息
            List<PlantAdministrator> list = plantAdministratorService.list(Wrappers.<PlantAdministrator>lambdaQuery()
                    .eq(PlantAdministrator::getTeacherId, userId));
            // The same campus scoping as /page: campusIds is set only when the user has
            // administrator rows.
            if(list!=null && !list.isEmpty() ){
                List<Long> campusIds = list.stream().map(PlantAdministrator::getCampusId).collect(Collectors.toList());
                plantManage.setCampusIds(campusIds);
            }
            // The full matching list is fetched without paging, since every row goes into the
            // file.
            List<PlantManageVO> list1 = plantManageService.selectPlantManageList(plantManage);
            // Starting from an empty list means exportData always receives a list, and an empty
            // result still reaches the export.
            List<PlantManageTemplate> plantManageTemplates = new ArrayList<>();
            if(list1!=null && !list1.isEmpty() ){
                // BeanUtil.copy fills each template row from the VO property by property.
                plantManageTemplates = list1.stream().map(x -> BeanUtil.copy(x, PlantManageTemplate.class)).collect(Collectors.toList());
            }
            // The empty PlantManageTemplate instance is passed as the row model, alongside the
            // converted rows and the sheet title.
            ExcelExportUtils.exportData("绿植管理导出", new PlantManageTemplate(), plantManageTemplates, request, response);
        }else{
            // Users who pass authentication but hold none of the accepted aliases are told to get
            // the plant administrator role.
            throw new ServiceException("请为该用户分配绿植管理员角色!");
        }
    }

    /**
     * Func.toStrList splits the comma-separated aliases, so "teacher,plant_manager" becomes
     * [teacher, plant_manager] and passes. Matching is exact, so "Plant_Manager" would not pass.
     */
    private static boolean hasPlantRole(String roleAliases) {
        List<String> aliases = Func.toStrList(roleAliases);
        return aliases.contains("plant_manager")
                || aliases.contains("admin")
                || aliases.contains("administrator");
    }


}
