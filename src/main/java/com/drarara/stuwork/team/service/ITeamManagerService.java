package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TeamManager;
import com.drarara.stuwork.team.excel.template.TeamManagerTemplate;
import com.drarara.stuwork.team.vo.TeamManagerVO;

import java.util.Collection;
import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 *  服务类
 *
 * 
 * 
 */
public interface ITeamManagerService extends BasicService<TeamManager> {

    /**
     * 添加管理身份
     * @param userId 用户id
     * @param type 管理类型
     * @return Boolean 是否成功执行
     */
    Boolean addIdentity(Long userId,String type);

    /**
     * This overload takes the operating user explicitly. The two-argument form takes no user.
     */
    Boolean addIdentity(Long userId,String type,BladeUser user);

    /**
     * Batch form: one type is applied to every user id in the list.
     */
    Boolean addIdentityBatch(List<Long> userId,String type);

    Boolean addIdentityBatch(List<Long> userId, String type, BladeUser user);
    /** 更新某人的管理类型
     * @param userId
     * @param type
     * @return
     */
    Boolean updateIdentity(Long userId,String type);
    /**
     * 删除具体的管理类型
     * @param userId
     * @param type
     * @return
     */
    Boolean deleteIdentity(Long userId,String type);

    /**
     * Takes a Collection, unlike addIdentityBatch, which takes a List.
     */
    Boolean deleteIdentityBatch(Collection<Long> userIds, String type);

    /** 分页 */
    IPage<TeamManagerVO> queryTeamManagerVOPage(IPage<TeamManagerVO> page, TeamManagerVO teamManager);

    /** 修改教工信息 */
    Boolean updateTeacherInfo(TeamManagerVO teamManagerVO);

    /** 删除，已有带班/院系信息时不删除 */
    Boolean deleteByIds(List<Long> ids);

    /** 选人：按关键字和身份查询，最多10个 */
    List<TeamManagerVO> queryVOList(String queryKey, String teamIdentity);

    /** 按教工id查询 */
    TeamManagerVO queryInfo(Long teacherId);

    /** 导入模板帮助数据 */
    List<TeamManagerTemplate> getBonusImportHelp();

    /** 导入 */
    boolean importExcel(List<TeamManagerTemplate> successList, String teamIdentity, String managerDeptId, String managerClassDeptId, List<Long> userIdList, BladeUser user);

    /** 移除某人的院系工作队伍身份（多个以逗号分隔） */
    Boolean deleteDeptIdentityBatch(Long userId, String identity);
}
