/*
 * Serves four POST endpoints under /exportTemplate that hand out blank import spreadsheets for
 * branch archive numbers, member info, fee payments and party joining. Each handler fetches that
 * import's help rows from its domain service. It passes them, with a title, an empty template
 * instance naming the row type and the raw request and response, to
 * ExcelExportUtils.exportTemplate. The services, help calls, titles and template classes are the
 * same as in the /exportError controller; only the utility method differs.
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

import io.swagger.annotations.Api;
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
 * Excel模板下载接口
 *
 */
@Controller
@RequestMapping("/exportTemplate")
@PreAuth("permissionAll()")
@Api(value = "Excel模板接口", tags = "Excel模板接口")
@AllArgsConstructor
public class ExportExcelTemplateController {

    private static final Logger log = LoggerFactory.getLogger(ExportExcelTemplateController.class);

    /**
     * Filled by the Lombok all-arguments constructor that Spring uses for injection; each service
     * supplies the help rows for one endpoint.
     */
    private ILeagueOrganizationService leagueOrganizationService;

    private ILeagueMemberService leagueMemberService;

    private ILeaguePayFeeService leaguePayFeeService;

    private IJoinPartyService joinPartyService;


    /**
     * 团支部导入
     */
    @ApiLog("团支部存档编号导入")
    @PostMapping("/leagueGeneral")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "团支部存档编号导入", notes = "")
    public void leagueGeneral(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The same help call and title string are used by /exportError/leagueGeneral.
        List<LeagueGeneralTemplate> helpList = leagueOrganizationService.getLeagueGeneralExcelImportHelp();
        // Because the method is void and takes the response, Spring does not resolve a view for
        // this @Controller method, and what exportTemplate writes becomes the reply.
        ExcelExportUtils.exportTemplate("团支部存档编号导入", new LeagueGeneralTemplate(), helpList, request, response);
    }


    /**
     * 团员信息导入
     */
    @ApiLog("团员信息导入")
    @PostMapping("/leagueMember")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "团员信息导入", notes = "")
    public void leagueMember(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<LeagueMemberTemplate> helpList = leagueMemberService.getLeagueMemberExcelImportHelp();
        // Member template: the help rows come from the member service and LeagueMemberTemplate
        // gives the row type.
        ExcelExportUtils.exportTemplate("团员信息导入", new LeagueMemberTemplate(), helpList, request, response);
    }


    /**
     * 团员缴费信息导入
     */
    @ApiLog("团员缴费信息导入")
    @PostMapping("/leaguePayFee")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "团员缴费信息导入", notes = "")
    public void leaguePayFee(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<LeaguePayFeeTemplate> helpList =  leaguePayFeeService.getExcelImportHelp();
        // Fee template: the pay-fee service's getExcelImportHelp supplies the help rows.
        ExcelExportUtils.exportTemplate("团员缴费信息导入", new LeaguePayFeeTemplate(), helpList, request, response);
    }

    /**
     * 入党管理导入
     */
    @ApiLog("入党管理导入")
    @PostMapping("/joinParty")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "入党管理导入", notes = "")
    public void joinParty(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<JoinPartyTemplate> helpList =  joinPartyService.getExcelImportHelp();
        // Party-joining template; an IOException from the utility propagates to the caller.
        ExcelExportUtils.exportTemplate("入党管理导入", new JoinPartyTemplate(), helpList, request, response);
    }
}
