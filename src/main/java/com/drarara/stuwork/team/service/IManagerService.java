package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.dto.ManagerDTO;
import com.drarara.stuwork.team.entity.Manager;
import com.drarara.stuwork.team.vo.ManagerVO;

import org.springblade.core.mp.basic.BasicService;

/**
 *  服务类
 *
 * 
 * 
 */
public interface IManagerService extends BasicService<Manager> {

    /**
     *  自定义分页 管理员管理查询
     * @param page
     * @param managerDTO
     * @return
     */
    IPage<ManagerVO> selectManagerPage(IPage<ManagerVO> page, ManagerDTO managerDTO);

    /**
     * 自定义增改，如果存在非是实体传，不足传到dto层处理
     * @param managerDTO
     * @return
     */
    boolean saveOrUpdateManager(ManagerDTO managerDTO);

    /**
     * 根据主键Id查某条managerVO
     * @param id
     * @return
     */
    ManagerVO getManagerDetail(Long id);
}
