/*
 * Serves mobile student-loan queries for the logged-in user. getStudentLoan returns the caller's
 * own loans by using their user id as the student id. getStudentLoanList pages loan records and
 * narrows them by role. It resolves each role id to an alias through the system client. It then
 * limits tutors and head teachers to their classes and department managers to their departments.
 */
package com.drarara.stuwork.support.api;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.stuwork.support.service.IStudentLoanService;
import com.drarara.stuwork.support.vo.StudentLoanVO;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.ISysClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * @ClassName: ApiStudentLoanController
 * @Description: 助学贷款移动端接口Api
 */
@RestController
@RequestMapping("/v1/api/stuwork/support/studentLoan")
@AllArgsConstructor
@Api(value = "助学贷款移动端接口", tags = "助学贷款移动端接口Api")
@PreAuth("permissionAllV2()")
@Slf4j
public class ApiStudentLoanController {

    /**
     * Resolves role ids to role aliases for the scope decision in getStudentLoanList.
     */
    private ISysClient sysClient;

    private IClassTeacherClient classTeacherClient;
    /** 部门管理员接口 */
    private IDeptManagerClient deptManagerClient;

    private IStudentLoanService studentLoanService;

    @ApiLog("查看个人贷款详情")
    @GetMapping("/getStudentLoan")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "查看个人贷款详情", notes = "")
    public R<List<StudentLoanVO>> getStudentLoan() {
        // The caller's user id is used directly as the student id, so the result holds only that
        // user's own loans.
        BladeUser blade = SecureUtil.getUser();
        StudentLoanVO studentLoan = new StudentLoanVO();
        studentLoan.setStudentId(blade.getUserId());
        List<StudentLoanVO> loanVOList = studentLoanService.getStudentLoanDetail(studentLoan);
        return R.data(loanVOList);
    }

    /**
     * 查询助学贷款信息
     */
    @ApiLog("查询学生贷款信息")
    @GetMapping("/getStudentLoanList")
    @ApiOperationSupport(order = 2)
    @ApiEncryptAes(encryptFLag = "app,web")
    @ApiOperation(value = "查询学生贷款信息", notes = "传入studentLoan")
    public R<IPage<StudentLoanVO>> getStudentLoanList(StudentLoanVO studentLoan, Query query) {
        BladeUser currentUser = SecureUtil.getUser();
        if (currentUser != null){
            String roleAlias = "";
            List<Long> deptIdList = new ArrayList<>();
            List<Long> classIdList = new ArrayList<>();

            // 角色可能会有多个，拼接全部角色别名
            if (currentUser.getRoleId().contains(",")) {
                String[] splits = currentUser.getRoleId().split(",");
                for (int i = 0; i < splits.length; i++) {
                    String roleAlia = sysClient.getRoleAlias(Long.valueOf(splits[i])).getData();
                    if (i == 0)
                        roleAlias = roleAlia;
                    else
                        roleAlias = roleAlias + "," + roleAlia;
                }
            } else {
                roleAlias = sysClient.getRoleAlias(Long.valueOf(currentUser.getRoleId())).getData();
            }
            // 角色判断，最大权限，两个都包含时候，取dept_manager最大角色
            String maxRole = "";
            // These are substring matches on the joined aliases. dept_manager is tested last so it
            // wins, e.g. "headmaster,dept_manager" yields dept_manager.
            if ((roleAlias.contains("headmaster")) || roleAlias.contains("tutor") ) {
                maxRole = "tutor";
            }
            if (roleAlias.contains("dept_manager")) {
                maxRole = "dept_manager";
            }
            // 都不包含时maxRole = ""
            if (!(roleAlias.contains("dept_manager")) && !(roleAlias.contains("headmaster")) && !(roleAlias.contains("tutor")))
                maxRole = "";

            // 将教师所带班级id赋给班级id列表
            if ("tutor".equals(maxRole)) {
                // Teacher scope: the ids of the classes this user teaches become the filter; with
                // no classes, no class filter is set.
                List<com.drarara.basedata.entity.Class> classList = classTeacherClient.selectClassListByTeacherId(currentUser.getUserId().toString()).getData();
                if (classList != null && !classList.isEmpty()) {
                    for (com.drarara.basedata.entity.Class c: classList) {
                        classIdList.add(c.getId());
                    }
                    studentLoan.setClassIdList(classIdList);
                }
            } else if ("dept_manager".equals(maxRole)) {
                // Manager scope: the departments this user manages, with duplicates skipped by
                // comparing ids as strings.
                List<Dept> deptList = deptManagerClient.getDeptByDeptManger().getData();
                if (deptList != null && !deptList.isEmpty()) {
                    deptList.forEach(vo -> {
                        if (!deptIdList.stream().anyMatch(deptId -> deptId.toString().equals(vo.getId().toString()))) {
                            deptIdList.add(vo.getId());
                        }
                    });
                    studentLoan.setDeptIdList(deptIdList);
                }
            }
            // Paging comes from the query parameters. When the role matches neither scope,
            // studentLoan is passed on with only the filters the request itself supplied.
            IPage<StudentLoanVO> pages = studentLoanService.getStudentLoanDetailPage(Condition.getPage(query), studentLoan);
            return R.data(pages);
        }
        else {
            // Reached when no logged-in user can be read from the security context.
            throw new ServiceException("获取用户信息失败！");
        }
    }
}
