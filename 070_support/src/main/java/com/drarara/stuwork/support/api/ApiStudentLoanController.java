/*
 * Serves student-loan data to mobile clients, behind a class-level PreAuth check that covers every
 * endpoint. One endpoint looks up loans for the calling student by putting the caller's id into a
 * StudentLoanVO. The other runs a paged search and narrows it by the caller's role. It resolves
 * role aliases through ISysClient, picks the highest role, and then adds class ids from
 * IClassTeacherClient or dept ids from IDeptManagerClient to the VO before passing it to
 * IStudentLoanService.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
 * 助学贷款 移动端接口
 */


@RestController
@AllArgsConstructor
@PreAuth("permissionAllV2()") //只需要验证用户即可
@RequestMapping("/v1/api/stuwork/support/studentLoan")
@Api(value = "助学贷款移动端接口", tags = "助学贷款移动端接口Api")
public class ApiStudentLoanController {
    private static final Logger log = LoggerFactory.getLogger(ApiStudentLoanController.class);

    /**
     * Used only to turn each numeric role id of the caller into its role alias string.
     */
    private ISysClient sysClient;

    /**
     * Gives the classes a tutor or headmaster teaches; their ids become the classIdList filter.
     */
    private IClassTeacherClient classTeacherClient;

    /**
     * Gives the departments the current caller manages; their ids become the deptIdList filter.
     */
    private IDeptManagerClient deptManagerClient;

    private IStudentLoanService studentLoanService;

    @ApiLog("查看个人贷款详情")
    @GetMapping("/getStudentLoan")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "查看个人贷款详情", notes = "")
    public R<List<StudentLoanVO>> getStudentLoan() {
        BladeUser user = SecureUtil.getUser();
        StudentLoanVO studentLoan = new StudentLoanVO();
        // The student id always comes from the token, so the loan detail is looked up only for the
        // caller.
        studentLoan.setStudentId(user.getUserId());
        return R.data(studentLoanService.getStudentLoanDetail(studentLoan));
    }

    @ApiLog("查询学生贷款信息")
    @GetMapping("/getStudentLoanList")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "查询学生贷款信息", notes = "传入studentLoan")
    public R<IPage<StudentLoanVO>> getStudentLoanList(StudentLoanVO studentLoan, Query query) {
        // Filters the client has already bound into studentLoan are kept; the role-based id lists
        // below are added on top of them.
        BladeUser currentUser = SecureUtil.getUser();

        if(currentUser != null){
            String roleAlias = "";
            List<Long> deptIdList = new ArrayList<>();
            List<Long> classIdList = new ArrayList<>();
            // roleId can hold several ids joined by commas; each id is resolved with its own
            // remote call, and the aliases are joined the same way, e.g. "3,7" might become
            // "tutor,dept_manager".
            if(currentUser.getRoleId().contains(",")){
                String[] splits = currentUser.getRoleId().split(",");
                for(int i = 0; i < splits.length; i++){
                    String roleAlia = sysClient.getRoleAlias(Long.valueOf(splits[i])).getData();
                    if(i == 0){
                        roleAlias = roleAlia;
                    }else{
                        roleAlias += "," + roleAlia;
                    }
                }
            }else{
                roleAlias = sysClient.getRoleAlias(Long.valueOf(currentUser.getRoleId())).getData();
            }
            // 获取当前用户最高的角色
            String maxRole = "";
            // Matching uses contains on the joined alias string, so it finds a role anywhere in
            // the list, e.g. "headmaster,other" sets tutor.
            if(roleAlias.contains("headmaster") || roleAlias.contains("tutor")){
                maxRole = "tutor";
            }
            // Checked after the tutor rule, so dept_manager wins when both are present, e.g.
            // "tutor,dept_manager" gives maxRole dept_manager.
            if(roleAlias.contains("dept_manager")){
                maxRole = "dept_manager";
            }
            // With none of the three aliases maxRole stays empty, and neither branch below adds a
            // class or dept filter.
            if(!roleAlias.contains("dept_manager") && !roleAlias.contains("headmaster") && !roleAlias.contains("tutor")){
                maxRole = "";
            }
            // 辅导员
            if("tutor".equals(maxRole)){
                List<com.drarara.basedata.entity.Class> classList = classTeacherClient.selectClassListByTeacherId(currentUser.getUserId().toString()).getData();
                // classIdList is set only when at least one class comes back; otherwise the VO
                // keeps whatever classIdList it already had.
                if(classList != null && !classList.isEmpty()){
                    for (com.drarara.basedata.entity.Class c :
                        classList ) {
                        classIdList.add(c.getId());
                    }
                    studentLoan.setClassIdList(classIdList);
                }
            }
            // 院系
            else if ("dept_manager".equals(maxRole)){
                List<Dept> deptList = deptManagerClient.getDeptByDeptManger().getData();
                if (deptList != null && !deptList.isEmpty()) {
                    deptList.forEach(vo -> {
                        // Removes duplicates by comparing ids as strings, so depts with ids 5, 5
                        // and 9 give [5, 9].
                        if(deptIdList.stream().noneMatch(deptId -> deptId.toString().equals(vo.getId().toString()))){
                            deptIdList.add(vo.getId());
                        }
                    });
                    studentLoan.setDeptIdList(deptIdList);
                }
            }
            // Condition.getPage turns the request's paging fields into the MyBatis-Plus page
            // object that the service fills.
            IPage<StudentLoanVO> pages = studentLoanService.getStudentLoanDetailPage(Condition.getPage(query), studentLoan);
            return R.data(pages);
        }else{
            // A missing user ends the request with a ServiceException rather than an R.fail
            // response.
            throw new ServiceException("获取用户信息失败！");
        }
    }

}
