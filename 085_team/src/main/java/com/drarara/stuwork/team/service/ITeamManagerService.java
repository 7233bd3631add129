package com.drarara.stuwork.team.service;

import com.drarara.stuwork.team.entity.TeamManager;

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

}
