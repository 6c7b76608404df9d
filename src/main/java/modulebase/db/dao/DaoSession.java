/*
 * Builds one working set of the eight DAOs from the configs that DaoMaster registered. Each config
 * is cloned before its identity scope is initialized, so the scope belongs to this session and the
 * master's shared map is left as it was. Only after all eight configs are ready is each DAO
 * constructed on its clone, with a reference back to this session. Each DAO is then registered
 * under its entity class, so the session's generic entity methods can find the right DAO. The
 * getters hand out those same instances for the life of the session.
 */
package modulebase.db.dao;

import java.util.Map;

import modulebase.db.entity.ChatLast;
import modulebase.db.entity.DrugFrequency;
import modulebase.db.entity.DrugUsage;
import modulebase.db.entity.MediaData;
import modulebase.db.entity.NewMsg;
import modulebase.db.entity.TablePatDetails;
import modulebase.db.entity.PatGroup;
import modulebase.db.consult.NotifyBean;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoSession;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each one carries the identity scope chosen for
     * this session.
     */
    private final org.greenrobot.greendao.internal.DaoConfig mediaDataDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig tabDrugFrequencyDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig tabDrugUsageDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig tableChatLastDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig tableNewMsgDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig tablePatDetailsDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig tabPatGroupDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig notifyBeanDaoConfig;

    /**
     * DAO instances are created once in the constructor and shared by every caller of the getters.
     */
    private final MediaDataDao mediaDataDao;
    private final TabDrugFrequencyDao tabDrugFrequencyDao;
    private final TabDrugUsageDao tabDrugUsageDao;
    private final TableChatLastDao tableChatLastDao;
    private final TableNewMsgDao tableNewMsgDao;
    private final TablePatDetailsDao tablePatDetailsDao;
    private final TabPatGroupDao tabPatGroupDao;
    private final NotifyBeanDao notifyBeanDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType identityScopeType, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, 
            org.greenrobot.greendao.internal.DaoConfig> daoConfigMap) {
        super(db);

        // Precondition: daoConfigMap must contain this DAO class, otherwise get returns null and
        // clone throws. Cloning keeps this session's identity scope off the master's config, which
        // other sessions also copy.
        mediaDataDaoConfig = daoConfigMap.get(MediaDataDao.class).clone();
        // Sets up the cache for this table according to the session type. Session gives the DAO a
        // per-session entity cache, and None gives it none.
        mediaDataDaoConfig.initIdentityScope(identityScopeType);

        tabDrugFrequencyDaoConfig = daoConfigMap.get(TabDrugFrequencyDao.class).clone();
        tabDrugFrequencyDaoConfig.initIdentityScope(identityScopeType);

        tabDrugUsageDaoConfig = daoConfigMap.get(TabDrugUsageDao.class).clone();
        tabDrugUsageDaoConfig.initIdentityScope(identityScopeType);

        tableChatLastDaoConfig = daoConfigMap.get(TableChatLastDao.class).clone();
        tableChatLastDaoConfig.initIdentityScope(identityScopeType);

        tableNewMsgDaoConfig = daoConfigMap.get(TableNewMsgDao.class).clone();
        tableNewMsgDaoConfig.initIdentityScope(identityScopeType);

        tablePatDetailsDaoConfig = daoConfigMap.get(TablePatDetailsDao.class).clone();
        tablePatDetailsDaoConfig.initIdentityScope(identityScopeType);

        tabPatGroupDaoConfig = daoConfigMap.get(TabPatGroupDao.class).clone();
        tabPatGroupDaoConfig.initIdentityScope(identityScopeType);

        notifyBeanDaoConfig = daoConfigMap.get(NotifyBeanDao.class).clone();
        notifyBeanDaoConfig.initIdentityScope(identityScopeType);

        // DAOs are built only after every config has its identity scope. Passing this lets each
        // DAO reach back to the session that owns it.
        mediaDataDao = new MediaDataDao(mediaDataDaoConfig, this);
        tabDrugFrequencyDao = new TabDrugFrequencyDao(tabDrugFrequencyDaoConfig, this);
        tabDrugUsageDao = new TabDrugUsageDao(tabDrugUsageDaoConfig, this);
        tableChatLastDao = new TableChatLastDao(tableChatLastDaoConfig, this);
        tableNewMsgDao = new TableNewMsgDao(tableNewMsgDaoConfig, this);
        tablePatDetailsDao = new TablePatDetailsDao(tablePatDetailsDaoConfig, this);
        tabPatGroupDao = new TabPatGroupDao(tabPatGroupDaoConfig, this);
        notifyBeanDao = new NotifyBeanDao(notifyBeanDaoConfig, this);

        // Keys are entity classes, which do not always share the DAO's name, for example
        // DrugFrequency maps to TabDrugFrequencyDao. A lookup by entity class only works for the
        // eight classes listed here.
        registerDao(MediaData.class, mediaDataDao);
        registerDao(DrugFrequency.class, tabDrugFrequencyDao);
        registerDao(DrugUsage.class, tabDrugUsageDao);
        registerDao(ChatLast.class, tableChatLastDao);
        registerDao(NewMsg.class, tableNewMsgDao);
        registerDao(TablePatDetails.class, tablePatDetailsDao);
        // PatGroup is stored through TabPatGroupDao; the session finds it by the entity class, not
        // the DAO name.
        registerDao(PatGroup.class, tabPatGroupDao);
        registerDao(NotifyBean.class, notifyBeanDao);
    }
    
    /**
     * Returns the instance made in the constructor, so every call shares the same identity scope.
     */
    public MediaDataDao getMediaDataDao() {
        return mediaDataDao;
    }

    public TabDrugFrequencyDao getTabDrugFrequencyDao() {
        return tabDrugFrequencyDao;
    }

    public TabDrugUsageDao getTabDrugUsageDao() {
        return tabDrugUsageDao;
    }

    public TableChatLastDao getTableChatLastDao() {
        return tableChatLastDao;
    }

    public TableNewMsgDao getTableNewMsgDao() {
        return tableNewMsgDao;
    }

    public TablePatDetailsDao getTablePatDetailsDao() {
        return tablePatDetailsDao;
    }

    public TabPatGroupDao getTabPatGroupDao() {
        return tabPatGroupDao;
    }

    public NotifyBeanDao getNotifyBeanDao() {
        return notifyBeanDao;
    }

}
