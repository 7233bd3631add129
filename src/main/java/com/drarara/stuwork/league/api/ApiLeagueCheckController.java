/*
 * Serves league-membership check endpoints for a class under one base path, all behind
 * PreAuth("permissionAll()"). getPrincipal decides whether the logged-in student holds the class's
 * league-branch principal post. It chains a student lookup, the league organization configured for
 * the student's class, and a cadre query. The remaining endpoints pass request data to
 * ILeagueMemberService and wrap its result. The four collaborators arrive through the
 * Lombok-generated constructor.
 */
package com.drarara.stuwork.league.api;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.league.entity.LeagueOrganization;
import com.drarara.stuwork.league.service.ILeagueMemberService;
import com.drarara.stuwork.league.service.ILeagueOrganizationService;
import com.drarara.stuwork.league.vo.LeagueMemberVO;
import com.drarara.stuwork.team.entity.StuCadre;
import com.drarara.stuwork.team.feign.IStuCadreClient;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 团籍核查移动端端接口
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/stuwork/league/check")
@PreAuth("permissionAll()")
@Api(value = "团籍核查移动端端接口", tags = "团籍核查移动端端接口Api")
@Slf4j
public class ApiLeagueCheckController {
    private ILeagueMemberService leagueMemberService;
    private IStudentClient studentClient;
    private ILeagueOrganizationService leagueOrganizationService;
    private IStuCadreClient stuCadreClient;

    /**
     * 获取团支部负责人信息
     */
    @ApiLog(value = "获取团支部负责人信息")
    @GetMapping("/getPrincipal")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取团支部负责人信息", notes = "")
    public R getPrincipal() {
        //先查询是否为本班级团支部负责人
        BladeUser currentUser = SecureUtil.getUser();
        // The current user's id is used as the student id; a missing student or one without a
        // class yields a failure response rather than an exception.
        Student student = studentClient.getBaseStudentById(currentUser.getUserId().toString()).getData();
        if(student==null || Func.isEmpty(student.getClassId())){
            return R.fail("未获取到学生班级信息");
        }
        //获取班级的团支部负责人岗位信息
        LeagueOrganization leagueOrganization = leagueOrganizationService.getOne(Wrappers.<LeagueOrganization>lambdaQuery().eq(LeagueOrganization::getOrganizationId,student.getClassId()));
        // The student's class id is matched as the organization id, and MyBatis-Plus getOne throws
        // if more than one row matches. duty holds the cadre code of the principal post, so a
        // blank duty means the post is not configured.
        if(leagueOrganization==null || StringUtil.isBlank(leagueOrganization.getDuty())){
            return R.fail("本班级还未设置团支部负责人");
        }else {
            //判断学生是否在该岗位上
            StuCadre stuCadre = new StuCadre();
            // The query asks whether this student, in this class, holds the post named by duty
            // with tenure status "1".
            stuCadre.setStudentId(student.getId());
            stuCadre.setClassId(student.getClassId());
            stuCadre.setCadreCode(leagueOrganization.getDuty());
            stuCadre.setTenureStatus("1");
            R<List<StuCadre>> r = stuCadreClient.getStuCadre(stuCadre);
            // Any non-empty result counts as holding the post, and the student record itself is
            // returned, which also gives the caller the class id the other endpoints use.
            if(r!=null && !r.getData().isEmpty()){
                //您是本班级的团支部负责人
                return R.data(student);
            }else {
                return R.fail("你不是本班级的团支部负责人");
            }
        }
    }

    /**
     * 获取团籍核查情况
     */
    @ApiLog(value = "获取团籍核查情况")
    @GetMapping("/getCheckNumber")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取团籍核查情况", notes = "")
    public R getCheckNumber(LeagueMemberVO leagueMember) {
        // Hutool's Assert throws IllegalArgumentException with this message when no class id is
        // supplied.
        Assert.notNull(leagueMember.getClassId(),"班级id不能为空");
        int count = 0;
        // The count is the size of the full list returned for these filters, or 0 when it is null
        // or empty. It is written into the incoming VO, which is echoed back with its filters.
        List<LeagueMemberVO> leagueMemberVOList = leagueMemberService.getList(leagueMember);
        if(leagueMemberVOList!=null && !leagueMemberVOList.isEmpty()){
            count = leagueMemberVOList.size();
        }
        leagueMember.setCheckNumber(count);
        return R.data(leagueMember);
    }

    /**
     * 获取团支部书记所在班级团员信息
     */
    @ApiLog(value = "获取团支部书记所在班级团员信息")
    @GetMapping("/getLeagueMemberPage")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取团支部书记所在班级团员信息", notes = "传入leagueMember")
    public R<IPage<LeagueMemberVO>> getLeagueMemberPage(LeagueMemberVO leagueMember, Query query) {
        // Condition.getPage builds the page from the query's paging parameters; all filtering is
        // left to the service.
        IPage<LeagueMemberVO> pages = leagueMemberService.selectLeagueMemberPage(Condition.getPage(query), leagueMember);
        return R.data(pages);
    }

    /**
     * 团员信息编辑
     */
    @ApiLog(value = "团员信息编辑")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "团员信息编辑", notes = "传入leagueMember")
    public R submit(@Valid @RequestBody LeagueMemberVO leagueMember) {
        // @Valid runs bean validation on the body before this line; R.status turns the service's
        // boolean into a success or failure response.
        return R.status(leagueMemberService.saveOrUpdateLeagueMember(leagueMember));
    }

    /**
     * 团籍核查提交
     */
    @ApiLog(value = "团籍核查提交")
    @PostMapping("/checkSubmit")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "团籍核查提交", notes = "传入leagueMember")
    public R checkSubmit(@Valid @RequestBody LeagueMemberVO leagueMember) {
        // Same wrapping as submit, but delegates to the service's check-submission method.
        return R.status(leagueMemberService.checkSubmit(leagueMember));
    }
}
