/*
 * Serves four POST endpoints under /exportError, one for each league import: branch archive
 * numbers, member info, fee payments and party joining. Each handler first fetches that import's
 * help rows from its domain service. It then passes ExcelExportUtils.exportErrorNew a title, a
 * blank template instance of the matching row type, the help list and the raw request and
 * response. Beyond the injected services the handlers share no state, and they need no call order.
 */
package com.drarara.stuwork.league.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.league.excel.template.JoinPartyTemplate;
import com.drarara.stuwork.league.excel.template.LeagueGeneralTemplate;
import com.drarara.stuwork.league.excel.template.LeagueMemberTemplate;
import com.drarara.stuwork.league.excel.template.LeaguePayFeeTemplate;
import com.drarara.stuwork.league.service.IJoinPartyService;
import com.drarara.stuwork.league.service.ILeagueMemberService;
import com.drarara.stuwork.league.service.ILeagueOrganizationService;
import com.drarara.stuwork.league.service.ILeaguePayFeeService;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Excel错误数据导出接口
 *
 */
@Controller
@RequestMapping("/exportError")
@PreAuth("permissionAll()")
@AllArgsConstructor
public class ExportExcelErrorController {

    private static final Logger log = LoggerFactory.getLogger(ExportExcelErrorController.class);

    /**
     * Filled through the Lombok all-arguments constructor, which Spring uses for injection; each
     * service backs exactly one endpoint below.
     */
    private ILeagueOrganizationService leagueOrganizationService;

    private ILeagueMemberService leagueMemberService;

    private ILeaguePayFeeService leaguePayFeeService;

    private IJoinPartyService joinPartyService;

    /**
     * 团支部存档编号错误数据导出
     */
    @ApiLog("团支部存档编号错误数据导出")
    @PostMapping("/leagueGeneral")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "团支部存档编号错误数据导出", notes = "")
    public void leagueGeneral(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // This is the same help call that /exportTemplate/leagueGeneral makes for the blank
        // template of this import.
        List<LeagueGeneralTemplate> helpList = leagueOrganizationService.getLeagueGeneralExcelImportHelp();
        // The handler returns void and takes the servlet response, so Spring resolves no view and
        // leaves the response to whatever the utility writes; the title is the import name, not
        // the endpoint's log label.
        ExcelExportUtils.exportErrorNew("团支部存档编号导入",   new LeagueGeneralTemplate(), helpList,request, response);
    }


    /**
     * 团员信息错误数据导出
     */
    @ApiLog("团员信息错误数据导出")
    @PostMapping("/leagueMember")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "团员信息错误数据导出", notes = "")
    public void leagueMember(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<LeagueMemberTemplate> helpList = leagueMemberService.getLeagueMemberExcelImportHelp();
        // Same pattern for members: help rows come from the member service, and
        // LeagueMemberTemplate is the row type.
        ExcelExportUtils.exportErrorNew("团员信息导入", new LeagueMemberTemplate(), helpList, request, response);
    }


    /**
     * 团员缴费信息错误数据导出
     */
    @ApiLog("团员缴费信息错误数据导出")
    @PostMapping("/leaguePayFee")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "团员缴费信息错误数据导出", notes = "")
    public void leaguePayFee(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<LeaguePayFeeTemplate> helpList =  leaguePayFeeService.getExcelImportHelp();
        // Fee help comes from the pay-fee service's generic getExcelImportHelp rather than a
        // league-named method.
        ExcelExportUtils.exportErrorNew("团员缴费信息导入", new LeaguePayFeeTemplate(), helpList, request, response);
    }

    /**
     * 入党管理错误数据导出
     */
    @ApiLog("入党管理错误数据导出")
    @PostMapping("/joinParty")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "入党管理错误数据导出", notes = "")
    public void joinParty(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<JoinPartyTemplate> helpList =  joinPartyService.getExcelImportHelp();
        // An IOException from the export propagates out of the handler, as in the other three.
        ExcelExportUtils.exportErrorNew("入党管理导入", new JoinPartyTemplate(), helpList, request, response);
    }
}
